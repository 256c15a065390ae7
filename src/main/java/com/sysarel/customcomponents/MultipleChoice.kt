package com.sysarel.customcomponents

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.databinding.MultipleChoiceBinding

class MultipleChoice: ConstraintLayout {

	private val binding =  MultipleChoiceBinding.bind(View.inflate(context, R.layout.multiple_choice, this))
	/**
	 * NumberPicker max is the last index: three answers give maxValue 2.
	 */
	private val offsetZeroIndex = 1

	var onValueChangeListener: (Int) -> Unit = {}
		set(value) {
			field = value
			// The picker reports the new index, starting from 0.
			binding.multipleChoiceAnswerPicker.setOnValueChangedListener { _, _, newVal ->
				onValueChangeListener.invoke(newVal)
			}
		}

	/**
	 * The getter reads the picker, so the stored field only passes the value on.
	 */
	var value: Int = 0
		set(value) {
			field = value
			binding.multipleChoiceAnswerPicker.value = value
		}
		get() {
			return binding.multipleChoiceAnswerPicker.value
		}

	var question: String = ""
		set(value) {
			field = value
			binding.multipleChoiceQuestion.text = value
		}

	var answers: List<String> = listOf()
		set(value) {
			field = value
			// An empty list keeps maxValue at 0 and shows no labels.
			binding.multipleChoiceAnswerPicker.displayedValues = null
			binding.multipleChoiceAnswerPicker.maxValue = (value.size - offsetZeroIndex).coerceAtLeast(0)
			// displayedValues must have at least maxValue - minValue + 1 entries, so the old labels
			// are cleared and maxValue is set before the new labels.
			binding.multipleChoiceAnswerPicker.displayedValues = value.takeIf { it.isNotEmpty() }?.toTypedArray<String?>()
		}

	constructor(context: Context): super(context)

	constructor(context: Context, attrs: AttributeSet): super(context, attrs)
}
