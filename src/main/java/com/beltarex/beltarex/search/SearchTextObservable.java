/*
 * Turns edits of an EditText into a stream of its full text through a PublishSubject fed by a
 * TextWatcher, so subscribers see only edits made after they subscribe.
 */
package com.beltarex.beltarex.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SearchTextObservable {

    public static Observable<String> textChanges(EditText view) {
        final PublishSubject<String> subject = PublishSubject.create();
        // Each call adds one more watcher to the view; nothing here removes it.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                subject.onNext(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emits the same text again after onTextChanged, so each edit yields two equal
                // values for callers to collapse.
                subject.onNext(editable.toString());
            }
        });
        return subject;
    }
}
