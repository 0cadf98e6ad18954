package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

/**
 * The GroMore draw adapter for GDT, that a {@link GdtDrawAd} comes from.
 */
public class GdtCustomerDraw {
}
