package com.taldavo.sdk.internal.visit.viewmodel;

@SuppressWarnings("unused")
public class IntEventLiveData extends SingleEventLiveData<Integer> {

    public void setOne() {
        setValue(1);
    }

    public void setTwo() {
        setValue(2);
    }

    public void setThree() {
        setValue(3);
    }

    public void setFour() {
        setValue(4);
    }

    public void setFive() {
        setValue(5);
    }

    public void setSix() {
        setValue(6);
    }

    public void setSeven() {
        setValue(7);
    }

    public void setEight() {
        setValue(8);
    }

    public void setNine() {
        setValue(9);
    }
}
