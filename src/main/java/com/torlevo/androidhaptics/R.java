package com.torlevo.androidhaptics;

public final class R {
  private R() {
  }
}
