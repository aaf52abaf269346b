/*
 * Static builders that assemble Swing controls from the configuration wrappers and attach the
 * caller's listeners. They keep no state; each call returns a new panel.
 */
package org.selrivik.ui.components;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

import org.selrivik.model.searchconfig.ExpansionAlgorithmEnum;
import org.selrivik.ui.components.configurations.RadioButtonGroupConfig;
import org.selrivik.ui.components.configurations.SliderDisplayWrapper;
import org.selrivik.ui.components.configurations.SliderValuesWrapper;

/**
 * Builds the titled slider, checkbox and radio button panels of the options panel.
 */
public class ComponentsHelperFactory {

    /**
     * A titled slider with a label showing its value divided by divisor, as a Double or an Integer
     * per valueType.
     */
    public static JPanel createSlider(SliderValuesWrapper values, SliderDisplayWrapper display, String title,
                                      ChangeListener changeListener, double divisor, Class<?> valueType) {
        JSlider slider = new JSlider(values.getMin(), values.getMax(), values.getValue());
        slider.setMajorTickSpacing(display.getMajorTick());
        slider.setMinorTickSpacing(display.getMinorTick());
        slider.setPaintTicks(display.isPaintTicks());
        slider.setPaintLabels(display.isPaintLabels());
        slider.setSnapToTicks(display.isSnapToTicks());
        // If both labels and labelPositions are set, the label table wins.
        if (display.getLabels() != null) {
            slider.setLabelTable(display.getLabels());
        } else if (display.getLabelPositions() != null) {
            Hashtable<Integer, JLabel> labels = new Hashtable<>();
            // Each position is labelled with its raw slider value, not the divided value shown
            // beside the slider, so position 500 reads "500".
            display.getLabelPositions().forEach(position -> labels.put(position, new JLabel(String.valueOf(position))));
            slider.setLabelTable(labels);
        }

        JLabel valueLabel = new JLabel();
        // Shows the value divided by divisor: with divisor 1000 and value 400, a Double type shows
        // 0.4, and any other type truncates to 0.
        ChangeListener showValue = e -> valueLabel.setText(valueType == Double.class
                ? String.valueOf(slider.getValue() / divisor)
                : String.valueOf((int) (slider.getValue() / divisor)));
        // Called once with a null event so the label is filled in before the first change;
        // showValue ignores its event.
        showValue.stateChanged(null);
        slider.addChangeListener(changeListener);
        slider.addChangeListener(showValue);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(title), BorderLayout.NORTH);
        panel.add(slider, BorderLayout.CENTER);
        panel.add(valueLabel, BorderLayout.EAST);
        return panel;
    }

    public static JPanel createCheckbox(String text, boolean selected, ActionListener actionListener) {
        JCheckBox checkBox = new JCheckBox(text, selected);
        checkBox.addActionListener(actionListener);
        JPanel panel = new JPanel(new BorderLayout());
        // WEST keeps the checkbox at its preferred width on the left instead of stretching it
        // across the panel.
        panel.add(checkBox, BorderLayout.WEST);
        return panel;
    }

    /**
     * One radio button per algorithm of the config, the given one selected. Each button's action
     * command is its algorithm's name.
     */
    public static JPanel createRadioButton(ExpansionAlgorithmEnum selected, RadioButtonGroupConfig config) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // The group keeps at most one button selected; if selected matches no algorithm, none
        // starts selected.
        ButtonGroup group = new ButtonGroup();
        config.getListeners().forEach((algorithm, listener) -> {
            // Buttons follow the map's iteration order. toString gives the label, while name()
            // becomes the action command, which valueOf can turn back into the algorithm.
            JRadioButton button = new JRadioButton(algorithm.toString(), algorithm == selected);
            button.setActionCommand(algorithm.name());
            button.addActionListener(listener);
            group.add(button);
            panel.add(button);
        });
        return panel;
    }
}
