/*
 * A spinner-like panel holding an IntegerField with up and down buttons stacked beside it, keeping
 * its value between min and max. The buttons step the value by one, leaving the field clamps it,
 * and typing clamps it early once the number has more digits than min, or on Enter. When dbbkful
 * equals "dbdtclt" in any case, 0 is allowed as an extra value just below min and is exempt from
 * clamping. The single ActionListener is called with a null event after each button press and on
 * every key release.
 */
package zenvedex.textField;

import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class IntegerRangeField
    extends JPanel {
  /**
   * Built with positive set, so any '-' is dropped from its text.
   */
  public IntegerField Value_Field = new IntegerField(true);
  private JButton Up_Button = new JButton();
  private JButton Down_Button = new JButton();
  private ActionListener listener = null;
  /**
   * Constructors take max before min.
   */
  private int min = 0;
  private int max = 100;
  /**
   * Digit count of min, set at the end of jbInit; key release clamps early only when the typed
   * number has more digits than this.
   */
  private int minFieldLen=0;
  private String dbbkful="";
  /**
   * When false, leaving an empty field fills in min; when true the field may stay empty.
   */
  private boolean nullable = true;
  /**
   * When false, the field gets an empty border and the button panel is not added, so no step
   * buttons show.
   */
  private boolean borderNormal = true;

  public IntegerRangeField(int max, int min, boolean nullable) {
    this(max, min);
    this.nullable = nullable;
  }

  public IntegerRangeField(int max, int min) {
    try {
      this.max = max;
      this.min = min;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public IntegerRangeField(int max, int min,String dbbkful) {
      try {
          this.max = max;
          this.min = min;
          this.dbbkful=dbbkful;
          jbInit();
      }
      catch (Exception e) {
          e.printStackTrace();
      }
  }
  public IntegerRangeField(boolean borderNormal,int max, int min,String dbbkful) {
    try {
        this.max = max;
        this.min = min;
        this.borderNormal = borderNormal;
        this.dbbkful=dbbkful;
        jbInit();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
  }

  public IntegerRangeField(int value, int max, int min) {
    try {
      this.max = max;
      this.min = min;
      jbInit();
      // The starting value is clamped into range by setValue.
      setValue(value);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void Down_Button_actionPerformed(ActionEvent e) {
    Integer v = (Integer) Value_Field.getValue();
    if(v==null){
        // An empty or unparseable field starts from max when stepping down, and from min when
        // stepping up.
        Value_Field.setValue(max);
    }else if(dbbkful.equalsIgnoreCase("dbdtclt") && v.intValue()==min){
        Value_Field.setValue(0);
    }else if (v.intValue()>min) {
      Value_Field.setValue(v.intValue()-1);
    }

    if (listener!=null) {
      listener.actionPerformed(null);
    }
  }

  public void Up_Button_actionPerformed(ActionEvent e) {
    Integer v = (Integer) Value_Field.getValue();
    if(v==null){
        Value_Field.setValue(min);
    }else if(dbbkful.equalsIgnoreCase("dbdtclt") && v.intValue()==0){
        Value_Field.setValue(min);
    }else if (v.intValue()<max) {
      Value_Field.setValue(v.intValue()+1);
    }

    if (listener!=null) {
      listener.actionPerformed(null);
    }
  }


  void Value_Field_focusLost(FocusEvent e) {
     Integer v = (Integer)Value_Field.getValue();
     // Empty stays empty when nullable; otherwise it becomes min.
     if(v==null){
         if(!this.nullable)
         Value_Field.setValue(this.min);
         return;
     }
     if(dbbkful.equalsIgnoreCase("dbdtclt") && v.intValue()==0) return;
     // Both tests use the value read above, so a value equal to a bound is rewritten to that same
     // bound.
     if (v.intValue()<=min) {
       Value_Field.setValue(min);
     }
     if (v.intValue()>=max) {
       Value_Field.setValue(max);
     }
  }


  void Value_Field_keyReleased(KeyEvent e) {
      // The listener is called before any clamping below, so it sees the text as typed.
      if(listener!=null){
        listener.actionPerformed(null);
      }
      // Caret movement keys skip clamping.
      if(e.getKeyCode()==KeyEvent.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_LEFT
          || e.getKeyCode()==KeyEvent.VK_HOME)
       return;

      Integer v = (Integer)Value_Field.getValue();
      if(v==null)
      return;

      // Early clamping waits for more digits than min has: with min 10 and max 500, typing "5" is
      // left alone so "55" can follow, while "600" is clamped to 500 at once.
      if(v.toString().length()>this.minFieldLen) {
          if(v.intValue()>max || v.intValue()<min){
            Value_Field_focusLost(null);
          }
      }
      // Enter clamps whatever the digit count.
      if(e.getKeyCode() == KeyEvent.VK_ENTER){
        Value_Field_focusLost(null);
      }

  }

  public void addActionListener(ActionListener l) {
    listener = l;
  }

  /**
   * Empty or unparseable text reads as 0.
   */
  public int getInt(){
     Integer v = (Integer) Value_Field.getValue();
     if(v==null)
     return 0;

     return v.intValue();
  }

  public String getText(){
     return Value_Field.getText();
  }

  public Integer getValue() {
     return (Integer) Value_Field.getValue();
  }

  private void jbInit() throws Exception {
    if(borderNormal)
      Value_Field.setBorder(BorderFactory.createLoweredBevelBorder());
    else Value_Field.setBorder(BorderFactory.createEmptyBorder());
    Value_Field.setPreferredSize(new Dimension(55, 20));
    Value_Field.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        Value_Field_keyReleased(e);
      }
    });
    JPanel buttonPanel = new JPanel();
    this.setLayout(new BorderLayout());
    buttonPanel.setLayout(new GridLayout(2, 1));
    Value_Field.addFocusListener(new FocusAdapter() {

      public void focusLost(FocusEvent e) {
        Value_Field_focusLost(e);
      }
    });
    // ReflectionAction is given the handler names as strings, so renaming either method means
    // changing its string too.
    Up_Button.addActionListener(new ReflectionAction(this,
                                          "Up_Button_actionPerformed"));
    Down_Button.addActionListener(new ReflectionAction(this,
                                          "Down_Button_actionPerformed"));
    buttonPanel.setPreferredSize(new Dimension(22, 10));
    Up_Button.setBorder(BorderFactory.createRaisedBevelBorder());
    Up_Button.setPreferredSize(new Dimension(22, 10));
    Up_Button.setIcon(DBAImageResource.getResource(getClass(), "/zenvedex/dbautimages/up.gif"));
    Down_Button.setBorder(BorderFactory.createRaisedBevelBorder());
    Down_Button.setPreferredSize(new Dimension(22, 10));
    Down_Button.setIcon(DBAImageResource.getResource(getClass(), "/zenvedex/dbautimages/down.gif"));
    if(borderNormal)
        this.add(buttonPanel, BorderLayout.EAST);
    buttonPanel.add(Up_Button, null);
    buttonPanel.add(Down_Button, null);
    this.add(Value_Field, BorderLayout.CENTER);
    minFieldLen = Integer.toString(this.min).length();
  }

  public void setEnabled(boolean flag){
    Value_Field.setEnabled(flag);
    Up_Button.setEnabled(flag);
    Down_Button.setEnabled(flag);
  }

  /**
   * Passes the text straight to the field with no range check, unlike setValue(int).
   */
  public void setValue(String value){
        Value_Field.setValue(value);
  }
  public void setValue(int value) {
    if (value>max) {
      Value_Field.setValue(max);
    }
    else if (value<min) {
      Value_Field.setValue(min);
    }
    else {
      Value_Field.setValue(value);
    }
  }

}
