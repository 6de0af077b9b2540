package com.misarel.hei.base.adapter;

public final class R {
  private R() {
  }
}
