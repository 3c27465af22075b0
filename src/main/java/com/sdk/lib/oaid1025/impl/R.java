package com.sdk.lib.oaid1025.impl;

public final class R {
  private R() {}
}
