/*
 * Builds a Swing options panel where the user picks a query species and tunes search parameters;
 * every control writes its value straight into the SelriVikSearchConfig given to the constructor,
 * which is shared with the rest of the program. The constructor calls initializeOptionsPanel,
 * which adds the species combo box, then builds the subnetwork-selection and
 * comparative-interactomics panels and puts them in a tabbed pane. Neither species list is filled
 * here: the combo box and the check list get their models only when the SpeciesService fires a
 * property change. Slider positions are integers, and fractional settings are stored as position /
 * 100.
 */
package org.selrivik.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import org.selrivik.model.searchconfig.ExpansionAlgorithmEnum;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.model.searchconfig.SubnetworkSelectionDefaultValues;
import org.selrivik.model.species.Species;
import org.selrivik.services.SpeciesService;
import org.selrivik.ui.components.CheckboxListCellRenderer;
import org.selrivik.ui.components.ComponentsHelperFactory;
import org.selrivik.ui.components.ExpansionAlgorithmChangedActionListener;
import org.selrivik.ui.components.MultiListSelectionModel;
import org.selrivik.ui.components.SpeciesCheckbox;
import org.selrivik.ui.components.configurations.RadioButtonGroupConfig;
import org.selrivik.ui.components.configurations.SliderDisplayWrapper;
import org.selrivik.ui.components.configurations.SliderValuesWrapper;

public class SelriVikOptionsComponent extends JPanel {

  /**
   * Shared, mutable config; every listener below writes into it, and the reference is never
   * replaced.
   */
  private final SelriVikSearchConfig searchConfig ;
  private JPanel subnetworkSelectionPanel = null;
  private JPanel comparativeInteractomicsPanel = null;
  private final JTabbedPane tabbedPane;
  private final SpeciesService speciesService ;
  /**
   * Starts with an empty model and gets a new one on each species-service property change.
   */
  private JComboBox<Species> speciesComboBox ;
  JList<SpeciesCheckbox> speciesListBox ;
  /**
   * Id picked by the combo-box reload when the list contains it; compared through longValue() so
   * the boxed value is never compared by reference.
   */
  private final Long DEFAULT_SPECIES = 9606L ;

  /**
   * Fields must be set before initializeOptionsPanel runs, because it registers listeners on
   * speciesService, captures searchConfig in lambdas and adds tabbedPane to this panel.
   */
  public SelriVikOptionsComponent(SelriVikSearchConfig searchConfig, SpeciesService speciesService) {
    super(new GridBagLayout());
    this.searchConfig = searchConfig;
    this.speciesService = speciesService ;
    tabbedPane = new JTabbedPane();
    initializeOptionsPanel();
  }

  /**
   * One GridBagConstraints is reused for every row; gridy is bumped after each add so components
   * stack downward. Because the same counter feeds both sliderPanel and the outer panel, row
   * numbers have gaps, but empty GridBag rows take no height.
   */
  private void initSubNetworkSelectionPanel() {
    subnetworkSelectionPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTH;
    c.weightx = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth=2;
    c.insets = new Insets(3, 5, 3, 5); // top, left, bottom, right

    JLabel expansionParametersLabel = new JLabel("Expansion Parameters");
    expansionParametersLabel.setFont(new Font("Arial", Font.BOLD, 14));
    subnetworkSelectionPanel.add(expansionParametersLabel, c);

    c.gridy++;
    JPanel sliderPanel = new JPanel(new GridBagLayout());
    // Keys are slider positions in hundredths and values are the text shown under them; position
    // 95 sits between the 0.9 and 1.0 labels and is stored as 0.95.
    Hashtable<Integer, JLabel> ppvLabelTable = new Hashtable<Integer, JLabel>();
    ppvLabelTable.put(50, new JLabel("0.5"));
    ppvLabelTable.put(60, new JLabel("0.6"));
    ppvLabelTable.put(70, new JLabel("0.7"));
    ppvLabelTable.put(80, new JLabel("0.8"));
    ppvLabelTable.put(90, new JLabel("0.9"));
    ppvLabelTable.put(100, new JLabel("1.0"));

    JPanel ppvSliderPanel = ComponentsHelperFactory.createSlider(
      new SliderValuesWrapper(50,100,95),
      new SliderDisplayWrapper(5,1,true, true, true,ppvLabelTable),
      "Link confidence threshold",
      e -> {
        JSlider source = (JSlider)e.getSource();
        // Writes only once the user releases the thumb, so dragging does not push every
        // intermediate value into the config.
        if (!source.getValueIsAdjusting()) {
          // Position to threshold: 80 becomes 0.8.
          searchConfig.getSubnetworkSelectionConfig().setPpvThreshold(source.getValue() / 100.0);
        }
      }, 100.0, Double.class);
      sliderPanel.add(ppvSliderPanel,c);
      c.gridy++;

    Hashtable<Integer, JLabel> grgLabelTable = new Hashtable<Integer, JLabel>();
    grgLabelTable.put(0, new JLabel("0.0"));
    grgLabelTable.put(50, new JLabel("0.5"));
    grgLabelTable.put(100, new JLabel("1.0"));
    grgLabelTable.put(150, new JLabel("1.5"));
    grgLabelTable.put(200, new JLabel("2.0"));

    JPanel grgSliderPanel = ComponentsHelperFactory.createSlider(
      new SliderValuesWrapper(0,200,100),
      new SliderDisplayWrapper(50,25,true, true, true,grgLabelTable),
      "Direction LLR threshold",
      e -> {
        JSlider source = (JSlider)e.getSource();
        if (!source.getValueIsAdjusting()) {
          // Range 0..200 maps to 0.0..2.0, for example 150 becomes 1.5.
          searchConfig.getSubnetworkSelectionConfig().setGrgThreshold(source.getValue() / 100.0);
        }
      }, 100.0, Double.class);
      sliderPanel.add(grgSliderPanel,c);
      c.gridy++;

    JPanel expansionSliderPanel = ComponentsHelperFactory.createSlider(
      new SliderValuesWrapper(0,3,SubnetworkSelectionDefaultValues.EXPANSION_DEPTH),
      new SliderDisplayWrapper(1,1,true, true, true),
      "Expansion Depth",
      e -> {
        JSlider source = (JSlider)e.getSource();
        if (!source.getValueIsAdjusting()) {
          // Depth is stored as the raw position, with no scaling.
          searchConfig.getSubnetworkSelectionConfig().setExpansionDepth(source.getValue());
        }
      }, 1.0, Integer.class);
      sliderPanel.add(expansionSliderPanel,c);
      c.gridy++;

    JPanel nodesPerExpansionSliderPanel = ComponentsHelperFactory.createSlider(
      new SliderValuesWrapper(0,100,SubnetworkSelectionDefaultValues.NODES_PER_EXPANSION_STEP),
      new SliderDisplayWrapper(20,5,true, true, false,  List.of(1,20,40,60,80,100)),
      "Nodes per Expansion Step",
      e -> {
        JSlider source = (JSlider)e.getSource();
        if (!source.getValueIsAdjusting()) {
          // The slider allows 0, but the config gets at least 1. setValue(1) fires a nested change
          // event that stores 1, and this call then reads 1 again and stores it too.
          if (source.getValue() == 0){source.setValue(1);}
          searchConfig.getSubnetworkSelectionConfig().setNodesPerExpansionStep(source.getValue());
        }
      }, 1.0, Integer.class);
      sliderPanel.add(nodesPerExpansionSliderPanel,c);
      c.gridy++;

    Hashtable<Integer, JLabel> hypergeometricCutoffLabelTable = new Hashtable<Integer, JLabel>();
    hypergeometricCutoffLabelTable.put(0, new JLabel("0.0"));
    hypergeometricCutoffLabelTable.put(5, new JLabel("0.05"));
    hypergeometricCutoffLabelTable.put(10, new JLabel("0.1"));
    JPanel hypergeometricCutoffSliderPanel = ComponentsHelperFactory.createSlider(
      new SliderValuesWrapper(0,10,5),
      new SliderDisplayWrapper(5,1,true, true, true, hypergeometricCutoffLabelTable),
      "Hypergeometric Cutoff",
      e -> {
        JSlider source = (JSlider)e.getSource();
        if (!source.getValueIsAdjusting()) {
          // Range 0..10 maps to 0.00..0.10, for example 5 becomes 0.05.
          searchConfig.getSubnetworkSelectionConfig().setHypergeometricCutoff(source.getValue() / 100.0);
        }
      }, 100.0, Double.class);
      // Starts hidden; this panel is one of those handed to the algorithm listeners below.
      hypergeometricCutoffSliderPanel.setVisible(false);
      sliderPanel.add(hypergeometricCutoffSliderPanel,c);
      c.gridy++;

    JPanel candidatesSliderPanel = ComponentsHelperFactory.createSlider(
      new SliderValuesWrapper(0,100,SubnetworkSelectionDefaultValues.CANDIDATES),
      new SliderDisplayWrapper(20,5,true, true, false,  List.of(1,20,40,60,80,100)),
      "Candidates",
      e -> {
        JSlider source = (JSlider)e.getSource();
        if (!source.getValueIsAdjusting()) {
          // Same zero guard as the nodes-per-step slider: 0 is pushed back to 1 before it is
          // stored.
          if (source.getValue() == 0){source.setValue(1);}
          searchConfig.getSubnetworkSelectionConfig().setCandidates(source.getValue());
        }
      }, 1.0, Integer.class);
      candidatesSliderPanel.setVisible(false);
      sliderPanel.add(candidatesSliderPanel,c);
      c.gridy++;

    // Minimum is 1, so no zero guard is needed here.
    JPanel nrOfConnectorsSliderPanel = ComponentsHelperFactory.createSlider(
      new SliderValuesWrapper(1,3,SubnetworkSelectionDefaultValues.NR_OF_CONNECTOR),
      new SliderDisplayWrapper(1,0,true, true, true),
      "Nr of Connectors",
      e -> {
        JSlider source = (JSlider)e.getSource();
        if (!source.getValueIsAdjusting()) {
          searchConfig.getSubnetworkSelectionConfig().setNrOfConnector(source.getValue());
        }
      }, 1.0, Integer.class);
      nrOfConnectorsSliderPanel.setVisible(false);
      sliderPanel.add(nrOfConnectorsSliderPanel,c);
      c.gridy++;

    // The whole slider stack becomes one row of the outer panel.
    subnetworkSelectionPanel.add(sliderPanel, c);

    // Created before the algorithm section because the listener map below needs a reference to it,
    // but it is added to the panel only after the radio buttons.
    JPanel prioritizeCommonNeighborsCheckboxPanel = ComponentsHelperFactory.createCheckbox(
      "Prioritize Common Neighbors", true, e -> {
        JCheckBox source = (JCheckBox) e.getSource();
        searchConfig.getSubnetworkSelectionConfig().setQueryGenesAsGroupPrioritizeCommonNeighbors(source.isSelected());
      }
    );

    JLabel expansionAlgorithmLabel = new JLabel("Expansion Algorithm");
    expansionAlgorithmLabel.setFont(new Font("Arial", Font.BOLD, 14));
    subnetworkSelectionPanel.add(expansionAlgorithmLabel, c);
    c.gridy++;

    // TreeMap orders enum keys by declaration order, so iteration follows ExpansionAlgorithmEnum
    // rather than insertion order.
    Map<ExpansionAlgorithmEnum, ActionListener> radioButtonToChangeListener = new TreeMap<ExpansionAlgorithmEnum, ActionListener>();
    // Each entry splits the same seven panels (hypergeometric, candidates, connectors, PPV, depth,
    // nodes per step, common-neighbour checkbox) into two lists; the direction slider is in none,
    // so switching algorithms never touches it.
    radioButtonToChangeListener.put(ExpansionAlgorithmEnum.GENE_GROUP,
      new ExpansionAlgorithmChangedActionListener(searchConfig,
        List.of(hypergeometricCutoffSliderPanel, candidatesSliderPanel, nrOfConnectorsSliderPanel),
        List.of(ppvSliderPanel, expansionSliderPanel, nodesPerExpansionSliderPanel, prioritizeCommonNeighborsCheckboxPanel)));
    radioButtonToChangeListener.put(ExpansionAlgorithmEnum.GENE_INDEPENDENT,
      new ExpansionAlgorithmChangedActionListener(searchConfig,
        List.of(hypergeometricCutoffSliderPanel, candidatesSliderPanel, nrOfConnectorsSliderPanel, prioritizeCommonNeighborsCheckboxPanel),
        List.of(ppvSliderPanel, expansionSliderPanel, nodesPerExpansionSliderPanel)));
    radioButtonToChangeListener.put(ExpansionAlgorithmEnum.TOPAS,
      new ExpansionAlgorithmChangedActionListener(searchConfig,
        List.of(hypergeometricCutoffSliderPanel, expansionSliderPanel, nodesPerExpansionSliderPanel, candidatesSliderPanel, prioritizeCommonNeighborsCheckboxPanel),
        List.of(ppvSliderPanel, nrOfConnectorsSliderPanel)));
    radioButtonToChangeListener.put(ExpansionAlgorithmEnum.MAXLINK,
      new ExpansionAlgorithmChangedActionListener(searchConfig,
        List.of(expansionSliderPanel, nodesPerExpansionSliderPanel, nrOfConnectorsSliderPanel, prioritizeCommonNeighborsCheckboxPanel),
        List.of(ppvSliderPanel, hypergeometricCutoffSliderPanel, candidatesSliderPanel)));

  RadioButtonGroupConfig radioButtonGroupConfig = new RadioButtonGroupConfig(radioButtonToChangeListener);

  // The initially selected algorithm comes from SubnetworkSelectionDefaultValues, not from the
  // current config.
  JPanel radioButtonPanel = ComponentsHelperFactory.createRadioButton(SubnetworkSelectionDefaultValues.EXPANSION_ALGORITHM, radioButtonGroupConfig);
  subnetworkSelectionPanel.add(radioButtonPanel, c);
  c.gridy++;

    subnetworkSelectionPanel.add(prioritizeCommonNeighborsCheckboxPanel, c);
    c.gridy++;

      // The glue takes all extra vertical space so the rows stay packed at the top. weighty is
      // reset so that any later row does not stretch.
      c.weighty = 1.0;
      subnetworkSelectionPanel.add(Box.createGlue(), c);
      c.weighty = 0;

  }

  /**
   * Builds the second tab: a checkable species list for the conserved-subnetwork search and two
   * checkboxes whose initial state is read from the config.
   */
  private void initComparativeInteractomicsPanel() {

    comparativeInteractomicsPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTH;
    c.weightx = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth=2;
    c.insets = new Insets(5, 5, 5, 5); // top, left, bottom, right

    JLabel conservedSubnetworksLabel = new JLabel("Search for conserved subnetworks in:");
    conservedSubnetworksLabel.setFont(new Font("Arial", Font.BOLD, 14));
    comparativeInteractomicsPanel.add(conservedSubnetworksLabel, c);
    c.gridy++;
    speciesListBox=new JList<SpeciesCheckbox>();
    speciesListBox.setLayoutOrientation(JList.VERTICAL);
    speciesListBox.setSelectionModel(new MultiListSelectionModel());
    speciesListBox.setCellRenderer(new CheckboxListCellRenderer());
    // Each selection change rebuilds the full id list in list-index order and replaces the
    // config's selection. An empty selection stores an empty list.
    speciesListBox.addListSelectionListener(
      e -> {
        JList<SpeciesCheckbox> source = (JList<SpeciesCheckbox>) e.getSource();
        List<Long> selectedValuesList = source.getSelectedValuesList() .stream()
          .map(SpeciesCheckbox::getSpeciesId).collect(Collectors.toList());
          searchConfig.getComparativeInteractomicsConfig().setSelectedSpecies(selectedValuesList);
          });

    // Fires on any property change of the service, whatever the property name; the model is
    // rebuilt from scratch, and JList.setModel clears the current selection.
    this.speciesService.addPropertyChangeListener(e -> {
      DefaultListModel<SpeciesCheckbox> mdl = new DefaultListModel<>();
      speciesService.getSpecies().forEach(f -> mdl.addElement(new SpeciesCheckbox(f)));
      speciesListBox.setModel(mdl);
    });
    // The list scrolls inside a fixed 300x400 preferred area instead of growing the tab.
    JScrollPane scrollPane = new JScrollPane(speciesListBox);
    scrollPane.setPreferredSize(new Dimension(300, 400));
    comparativeInteractomicsPanel.add(scrollPane, c);
    c.gridy++;

    // Initial state comes from the config, so the checkbox matches the config at construction
    // time.
    JPanel individualEvidenceOnlyCheckboxPanel = ComponentsHelperFactory.createCheckbox(
      "Use individual evidence only", searchConfig.getComparativeInteractomicsConfig().isIndividualEvidenceOnly(), e -> {
        JCheckBox source = (JCheckBox) e.getSource();
        searchConfig.getComparativeInteractomicsConfig().setIndividualEvidenceOnly(source.isSelected());
      }
    );
    comparativeInteractomicsPanel.add(individualEvidenceOnlyCheckboxPanel,c);
    c.gridy++;

    JPanel orthologsOnlyCheckboxPanel = ComponentsHelperFactory.createCheckbox(
      "Align orthologs only", searchConfig.getComparativeInteractomicsConfig().isOrthologsOnly(), e -> {
        JCheckBox source = (JCheckBox) e.getSource();
        searchConfig.getComparativeInteractomicsConfig().setOrthologsOnly(source.isSelected());
      }
    );
    comparativeInteractomicsPanel.add(orthologsOnlyCheckboxPanel,c);
  }



  /**
   * Lays out three rows on this panel: a heading, the species combo box and the tabbed pane. fill
   * BOTH lets the tabs take the remaining space.
   */
  private void initializeOptionsPanel() {
    final GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth=2;
    c.insets = new Insets(5, 5, 5, 5); // top, left, bottom, right

    JLabel speciesLabel = new JLabel("Query Species");
    speciesLabel.setFont(new Font("Arial", Font.BOLD, 14));
    add(speciesLabel, c);
    c.gridy++;

    speciesComboBox = new JComboBox<Species>();
    // The 1px empty border and opaque label make the selection background paint across the whole
    // cell.
    speciesComboBox.setRenderer(new DefaultListCellRenderer(){
      @Override
      public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
          {
          final JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
          label.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
          label.setOpaque(true);
          return label;
          }
          });

    // The popup scroller allows a horizontal scroll bar, so species names wider than the narrow
    // combo box (see the preferred width below) can still be read.
    speciesComboBox.setUI(new BasicComboBoxUI() {
      @Override
      protected ComboPopup createPopup() {
          return new BasicComboPopup(comboBox) {
              @Override
              protected JScrollPane createScroller() {
                  return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
              }
          };
      }
  });



    // Also runs for the programmatic setSelectedItem in the reload below, so the config receives
    // the default species without any user action.
    speciesComboBox.addActionListener( e -> {
      Species species = (Species)speciesComboBox.getSelectedItem();
      searchConfig.setSpecies(species.getId());
      });

    // Replaces the whole model on each service change, then chooses a selection: the default id if
    // present, otherwise the first species.
    speciesService.addPropertyChangeListener(e -> {
      DefaultComboBoxModel<Species> mdl = new DefaultComboBoxModel<>();
      List<Species> speciesList = speciesService.getSpecies();
      speciesList.forEach(mdl::addElement);
      speciesComboBox.setModel(mdl);
      // Matches by id, so the id must equal DEFAULT_SPECIES exactly; the first match wins if ids
      // repeat.
      Optional<Species> defaultSelection = speciesList.stream().filter(s -> s.getId() == DEFAULT_SPECIES.longValue()).findFirst();
      if (defaultSelection.isPresent()) {
        speciesComboBox.setSelectedItem(defaultSelection.get());
      }
      else {
        speciesComboBox.setSelectedItem(speciesList.get(0));
      }
    });
    // A preferred width of 20 keeps long species names from widening the panel; the horizontal
    // fill still stretches the box to the column width.
    speciesComboBox.setPreferredSize(new Dimension(20, speciesComboBox.getPreferredSize().height));

    add(speciesComboBox,c);
    c.gridy++;
    initSubNetworkSelectionPanel();
    initComparativeInteractomicsPanel();

    // The subnetwork tab is tall, so it is wrapped in a scroll pane; the comparative tab already
    // scrolls its species list.
    tabbedPane.addTab("Subnetwork Selection", new JScrollPane(subnetworkSelectionPanel));
    tabbedPane.addTab("Comparative Interactomics", comparativeInteractomicsPanel);

    add(tabbedPane,c);

  }

}
