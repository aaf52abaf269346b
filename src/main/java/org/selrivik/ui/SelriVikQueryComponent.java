/*
 * A panel holding one text field; each insertion into or removal from its text fires a "query"
 * property change with null old and new values, which Component still delivers, so listeners must
 * call getQueryText to read the text.
 */
package org.selrivik.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SelriVikQueryComponent extends JPanel {

  private JTextField queryField ;

  public SelriVikQueryComponent() {
    super();
    this.setBackground(Color.WHITE);
    init();
  }

  private void init() {
    this.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    // weightx 0.25 and gridx 0 are overwritten before the add, so the field sits in column 1 with
    // weightx 1.0.
    c.weightx = 0.25;
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(5, 0, 5, 0);
    c.gridx++;
    c.weightx = 1.0;

    queryField = new JTextField();
    queryField.setPreferredSize(new Dimension(50, queryField.getPreferredSize().height));

    queryField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
          firePropertyChange("query", null, null);
      }
      @Override
      public void removeUpdate(DocumentEvent e) {
          firePropertyChange("query", null, null);
      }
      @Override
      public void changedUpdate(DocumentEvent e) {}
  });
    this.add(queryField, c);
  }

  public String getQueryText() {
    // Guards calls made before init has created the field.
    if (queryField == null) {
      return null ;
    }
    return queryField.getText();
  }
}
