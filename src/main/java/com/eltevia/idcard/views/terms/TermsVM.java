/*
 * Holds the terms screen's observable title, description, content and acceptance flag for data
 * binding; the flag starts false, and each getter returns the same field object, so updates show
 * through either path.
 */
package com.eltevia.idcard.views.terms;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

public class TermsVM {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableBoolean isTermsAccept = new ObservableBoolean(false);

    public ObservableField<String> getContent() {
        return content;
    }

    public ObservableField<String> getDescription() {
        return description;
    }

    public ObservableBoolean getIsTermsAccept() {
        return isTermsAccept;
    }

    public ObservableField<String> getTitle() {
        return title;
    }
}
