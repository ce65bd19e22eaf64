/*
 * Holds the QR card's observable text and drawables, so setting a field updates any bound views.
 */
package com.eltevia.idcard.views.card;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;

import lombok.Getter;

@Getter
public class QRCardVM {

    public final ObservableField<String> title = new ObservableField<>();

    public final ObservableField<Drawable> iconNfc = new ObservableField<>();

    /**
     * line1 to line3 are separate text rows the card can show independently.
     */
    public final ObservableField<String> line1 = new ObservableField<>();

    public final ObservableField<String> line2 = new ObservableField<>();

    public final ObservableField<String> line3 = new ObservableField<>();

    public final ObservableField<Drawable> bottomLogo = new ObservableField<>();
}
