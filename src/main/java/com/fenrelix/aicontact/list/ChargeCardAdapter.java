/*
 * Lists PayOrder top-up packages, one row each, with a price line, a detail line and a divider
 * between rows. The detail line is plain when an order has no amount and otherwise built by
 * buildChargeText with the amount colored. The items list may be null, which getCount and
 * getChargeCard treat as empty.
 */
package com.fenrelix.aicontact.list;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PayOrder;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

public class ChargeCardAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    LayoutInflater inflater;

    public ChargeCardAdapter(Context context, ArrayList list) {
        this.context = context;
        this.items = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds the detail text from the price, the amount and a fixed suffix, then colors only the
     * amount with the add_body_topic_text color.
     */
    private SpannableStringBuilder buildChargeText(String price, String amount) {
        String prefix = "充" + price + "元，赠送";
        String amountText = "" + amount;
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix + amount + "分钟");
        int fontColor = this.context.getResources().getColor(R.color.add_body_topic_text);
        // The span covers the amount only. With prefix of 6 characters and the amount "100", it
        // spans 6 to 9.
        builder.setSpan(new ForegroundColorSpan(fontColor), prefix.length(), (amountText.length() + prefix.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Returns null when there is no list; an index outside the list still throws from
     * ArrayList.get.
     */
    public PayOrder getChargeCard(int index) {
        if (this.items != null) {
            return (PayOrder) this.items.get(index);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int index) {
        return getChargeCard(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list is read without a null check; the list view asks for rows only when getCount is
        // above zero.
        PayOrder order = (PayOrder) this.items.get(position);
        ChargeCardHolder cardHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.charge_package_item_layout, null, false);
            cardHolder = new ChargeCardHolder(this);
            cardHolder.icon = (ImageView) convertView.findViewById(R.id.phoneIcon);
            cardHolder.detailView = (TextView) convertView.findViewById(R.id.phoneChargeDetail);
            cardHolder.amountView = (TextView) convertView.findViewById(R.id.phoneChargeMoney);
            cardHolder.container = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            cardHolder.divider = convertView.findViewById(R.id.vDivideLine);
            convertView.setTag(cardHolder);
        } else {
            cardHolder = (ChargeCardHolder) convertView.getTag();
        }
        int itemCount = getCount();
        LogUtil.error("ChargeCardAdapter", "item_layout=" + cardHolder.container.getHeight() + " view height=" + convertView.getHeight() + " divideLineView=" + cardHolder.divider.getHeight());
        // The divider is hidden on the last row only: with 3 items, position 2 gives 3 >= 3 and
        // hides it, while positions 0 and 1 show it.
        if (itemCount <= 0 || (position + 1) >= itemCount) {
            cardHolder.divider.setVisibility(View.GONE);
        } else {
            cardHolder.divider.setVisibility(View.VISIBLE);
        }
        // The price line shows productName after a currency sign; the same field is passed as the
        // price to the detail text.
        cardHolder.amountView.setText("￥" + order.productName);
        // An empty or "0" amount gives the short detail text without the amount; any other value
        // goes through buildChargeText.
        if (PhoneUtils.isEmpty(order.amount) || "0".equals(order.amount)) {
            cardHolder.detailView.setText("充" + order.productName + "元");
        } else {
            cardHolder.detailView.setText(buildChargeText(order.productName, order.amount));
        }
        return convertView;
    }
}
