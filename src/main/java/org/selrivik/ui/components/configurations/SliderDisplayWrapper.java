/*
 * A bundle of slider display settings read by the slider builder; which constructor is called
 * decides which label source, if any, is set.
 */
package org.selrivik.ui.components.configurations;

import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;

/**
 * How a slider shows its ticks and labels: either a label table, or the positions that get their
 * value as label, or the slider's own labels when neither is given.
 */
public class SliderDisplayWrapper {
    /**
     * Spacing between major ticks in slider units; it has visible effect only when ticks or labels
     * are painted.
     */
    private final int majorTick;
    private final int minorTick;
    private final boolean paintTicks;
    private final boolean paintLabels;
    private final boolean snapToTicks;
    /**
     * Null unless the label-table constructor was used; no setter exists, so it keeps its
     * constructed value.
     */
    private Hashtable<Integer, JLabel> labels;
    /**
     * Null unless the positions constructor was used; the builder labels each listed position with
     * its own value.
     */
    private List<Integer> labelPositions;

    public SliderDisplayWrapper(int majorTick, int minorTick, boolean paintTicks, boolean paintLabels, boolean snapToTicks) {
        this.majorTick = majorTick;
        this.minorTick = minorTick;
        this.paintTicks = paintTicks;
        this.paintLabels = paintLabels;
        this.snapToTicks = snapToTicks;
    }

    public SliderDisplayWrapper(int majorTick, int minorTick, boolean paintTicks, boolean paintLabels, boolean snapToTicks, Hashtable<Integer, JLabel> labels) {
        // Delegates the shared settings, so each label-source constructor only adds its one field.
        this(majorTick, minorTick, paintTicks, paintLabels, snapToTicks);
        this.labels = labels;
    }

    public SliderDisplayWrapper(int majorTick, int minorTick, boolean paintTicks, boolean paintLabels, boolean snapToTicks, List<Integer> labelPositions) {
        this(majorTick, minorTick, paintTicks, paintLabels, snapToTicks);
        this.labelPositions = labelPositions;
    }

    public int getMajorTick() {
        return majorTick;
    }

    public int getMinorTick() {
        return minorTick;
    }

    public boolean isPaintTicks() {
        return paintTicks;
    }

    public boolean isPaintLabels() {
        return paintLabels;
    }

    public boolean isSnapToTicks() {
        return snapToTicks;
    }

    public Hashtable<Integer, JLabel> getLabels() {
        return labels;
    }

    public List<Integer> getLabelPositions() {
        return labelPositions;
    }
}
