package com.fenrelix.aicontact;

public final class R {
}
