// Stand-in for the AdsMogo SDK's AdsMogoCustomEventPlatformEnum: the custom ad platforms; the stand-in serves no ads, so it names none.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
