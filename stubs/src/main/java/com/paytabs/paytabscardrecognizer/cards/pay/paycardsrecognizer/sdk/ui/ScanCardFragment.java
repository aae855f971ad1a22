// Stand-in for the card recognizer SDK (com.paytabs.paytabscardrecognizer), which no registry serves.
// Only the members the app calls; it never opens the camera, so no card is ever recognised.
package com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.ui;

import androidx.fragment.app.Fragment;

import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.camera.ScanManager;

public class ScanCardFragment extends Fragment {
    /** The running scan; this stand-in starts none, so it stays null. */
    public ScanManager scanManager;
}
