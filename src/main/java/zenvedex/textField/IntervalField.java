/*
 * Edits a day-and-time interval as a day count in an IntegerRangeField beside a text field driven
 * by TimeDocument, and joins the two as "day-time" text. Two focus-lost handlers keep a day of 0
 * paired with a zero time: leaving the day at 0 sets the time to "00:00:00", and leaving the time
 * empty or zero while the day is 0 sets the day to 1. setDayTime splits the same "day-time" form
 * back apart.
 */
package zenvedex.textField;

import zenvedex.TimeDocument;

import java.awt.GridLayout;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IntervalField extends JPanel implements DbaTextField{
    IntegerRangeField Day_Field=null;
    JTextField Time_Field = new JTextField();
    private boolean range=false;
    private int max=0;
    private int min=0;
    TimeDocument time_doc = new TimeDocument(Time_Field);

    public IntervalField() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public IntervalField(int max,int min) {
        this.max = max;
        this.min = min;
        range = true;
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Integer getDay(){
        return Day_Field.getValue();
    }

    public String getTime(){

        // The empty time text "  :  :  " is reported as "00:00:00".
        if(Time_Field.getText().equals("  :  :  ")){
            return "00:00:00";
        }
        return Time_Field.getText();
    }

    public Object getValue(){
        // Uses the raw texts, so an empty day gives a value starting with "-".
        return Day_Field.getText() + "-" + Time_Field.getText();
    }

    private void jbInit() throws Exception {

        this.setLayout(new GridLayout(1,2,5,5));

        if(range)
          Day_Field= new IntegerRangeField(max,min);
        else Day_Field = new IntegerRangeField(Integer.MAX_VALUE,0);
        this.add(Day_Field,null);
        this.add(Time_Field,null);
        Time_Field.setDocument(time_doc);
        Time_Field.addFocusListener(new java.awt.event.FocusAdapter() {
          public void focusLost(FocusEvent e) {
            if(Day_Field.getInt()==0 &
               (Time_Field.getText().equals("00:00:00") ||
               Time_Field.getText().equals("  :  :  "))){
              Day_Field.setValue(1);
            }
          }
        });
        Day_Field.Value_Field.addFocusListener(new java.awt.event.FocusAdapter() {
          public void focusLost(FocusEvent e) {
            if(Day_Field.getInt()==0 )
               Time_Field.setText("00:00:00");
          }
        });
    }

    /**
     * dt must contain '-': "3-12:00:00" gives day "3" and time "12:00:00"; with no '-', indexOf
     * gives -1 and substring(0, -1) throws. The day text goes through Integer.parseInt.
     */
    public void setDayTime(String dt){
        int index = dt.indexOf("-");
        this.time_doc.initString = dt.substring(index+1);
        Day_Field.setValue(dt.substring(0,index));
        Time_Field.setText(dt.substring(index+1));
    }

    public void setEnabled(boolean enable){
        Day_Field.setEnabled(enable);
        this.Time_Field.setEnabled(enable);
    }

}
