package com.google.zxing.client.android;

public final class R {

  public static final class drawable {

    public static final int launcher_icon = 2130837514;

    public static final int share_via_barcode = 2130837529;
    public static final int shopper_icon = 2130837530;

  }
}
