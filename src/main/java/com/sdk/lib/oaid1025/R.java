package com.sdk.lib.oaid1025;

public final class R {
	private R() {}
}
