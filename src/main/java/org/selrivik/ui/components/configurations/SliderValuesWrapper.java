/*
 * Carries the three integers passed straight to the JSlider constructor, which throws
 * IllegalArgumentException unless min <= value <= max.
 */
package org.selrivik.ui.components.configurations;

/**
 * Minimum, maximum and initial value of a slider.
 */
public class SliderValuesWrapper {
    private final int min;
    private final int max;
    private final int value;

    public SliderValuesWrapper(int min, int max, int value) {
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getValue() {
        return value;
    }
}
