package com.sysarel.customcomponents.optionview

/**
 * One option of an OptionView: the texts of its row, whether it is checked, and the object it
 * stands for, which selectedItemsTransformed hands back.
 */
interface OptionItem {
    var titleLeft: String
    var subtitleLeft: String
    var titleRight: String
    var subtitleRight: String
    var checked: Boolean
    var item: Any?
}
