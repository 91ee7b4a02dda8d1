/*
 * Binds the UnitTextView unit to the gueei binding library. get returns the current unit text, and
 * doSetAttributeValue stores the bound value's toString through setUnit.
 */
package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

class UnitAttribute extends ViewAttribute<UnitTextView, Object> {

    final UnitTextView unitTextView;

    UnitAttribute(UnitTextView unitTextView, Class type, UnitTextView view, String attributeName) {
        super(type, view, attributeName);
        this.unitTextView = unitTextView;
    }

    /**
     * The returned text may already start with a blank, because onMeasure prepends one in
     * horizontal layout.
     */
    public CharSequence getUnitText() {
        return unitTextView.getUnit();
    }

    @Override
    public Object get() {
        return getUnitText();
    }

    @Override
    protected void doSetAttributeValue(Object newValue) {
        unitTextView.setUnit(newValue.toString());
    }
}
