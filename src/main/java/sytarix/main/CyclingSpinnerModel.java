package sytarix.main;

import javax.swing.SpinnerListModel;

/**
 * A list spinner model that wraps around: after the last value comes the first, and before the
 * first the last.
 */
class CyclingSpinnerModel extends SpinnerListModel {

    CyclingSpinnerModel(String[] values) {
        super(values);
    }

    @Override
    public Object getNextValue() {
        Object next = super.getNextValue();
        return next != null ? next : getList().get(0);
    }

    @Override
    public Object getPreviousValue() {
        Object previous = super.getPreviousValue();
        return previous != null ? previous : getList().get(getList().size() - 1);
    }
}
