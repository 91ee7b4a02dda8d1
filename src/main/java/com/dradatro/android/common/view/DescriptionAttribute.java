/*
 * Binds the UnitTextView description to the gueei binding library. get reads the current
 * description through getDescriptionText, and doSetAttributeValue writes a bound value back
 * through setDescription.
 */
package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

class DescriptionAttribute extends ViewAttribute<UnitTextView, Object> {

    final UnitTextView unitTextView;

    DescriptionAttribute(UnitTextView unitTextView, Class type, UnitTextView view, String attributeName) {
        super(type, view, attributeName);
        this.unitTextView = unitTextView;
    }

    public CharSequence getDescriptionText() {
        return unitTextView.getDescription();
    }

    @Override
    public Object get() {
        return getDescriptionText();
    }

    @Override
    protected void doSetAttributeValue(Object newValue) {
        // toString turns any bound object into text, so a number becomes its decimal form. A null
        // value throws NullPointerException here.
        unitTextView.setDescription(newValue.toString());
    }
}
