package com.gartetro.iab;

/** Stand-in for the Gartetro consent SDK's listener (see {@link GartetroCMP}). */
public interface GartetroCMPChangeListener {

    void onConsentChanged();
}
