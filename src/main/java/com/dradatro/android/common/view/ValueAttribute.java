/*
 * Binds the UnitTextView value to the gueei binding library. get returns the current value text,
 * and doSetAttributeValue passes the bound value's toString to setValue.
 */
package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

class ValueAttribute extends ViewAttribute<UnitTextView, Object> {

    final UnitTextView unitTextView;

    ValueAttribute(UnitTextView unitTextView, Class type, UnitTextView view, String attributeName) {
        super(type, view, attributeName);
        this.unitTextView = unitTextView;
    }

    public CharSequence getValueText() {
        return unitTextView.getValue();
    }

    @Override
    public Object get() {
        return getValueText();
    }

    @Override
    protected void doSetAttributeValue(Object newValue) {
        // setValue recomputes metrics and requests a new layout. A null value throws
        // NullPointerException before that call.
        unitTextView.setValue(newValue.toString());
    }
}
