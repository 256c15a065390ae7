/*
 * Lets one callback watch text changes in several EditTexts. Each registered field gets its own
 * TextWatcher, which passes every event, together with that field, to whichever callback is set
 * when the event happens.
 */
package com.sysarel.customcomponents.otpview

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MultiTextWatcher {

    /**
     * Read on each event rather than at registration, so it can be assigned after fields are
     * registered. While it is null, events are dropped.
     */
    var callback: TextWatcherWithInstance? = null

    fun registerEditText(editText: EditText): MultiTextWatcher {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                callback?.beforeTextChanged(editText, s, start, count, after)
            }

            // Running an empty block on the result turns the whole expression into Unit, which is
            // the type this override must return.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = callback?.onTextChanged(editText, s, start, before, count).run {  }

            override fun afterTextChanged(editable: Editable) {
                callback?.afterTextChanged(editText, editable)
            }
        })
        return this
    }

    interface TextWatcherWithInstance {
        fun beforeTextChanged(editText: EditText?, s: CharSequence?, start: Int, count: Int, after: Int)

        fun onTextChanged(editText: EditText?, s: CharSequence?, start: Int, before: Int, count: Int)

        fun afterTextChanged(editText: EditText?, editable: Editable?)
    }
}
