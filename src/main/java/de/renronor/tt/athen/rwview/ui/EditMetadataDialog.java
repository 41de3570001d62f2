package de.renronor.tt.athen.rwview.ui;

import de.renronor.tt.athen.rwview.part.RedeWiedergabeView;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Swing frame that shows one row per metadata entry. On Okay it writes the editable values back to
 * the view and saves the editor.
 */
public class EditMetadataDialog extends JFrame implements ActionListener{
	
	/**
	 * This field is static so main can reach the view. Each new dialog overwrites it, so every
	 * open dialog writes to the most recently passed view.
	 */
	static RedeWiedergabeView part;
	
	/** create TextFields and Combo Boxes that shall be used frequently later on*/
	/** Combo Boxes for metadata that can only be changed to similar terms */
	
	private JTextField titleField = new JTextField(20);	
	private JTextField authorField = new JTextField(20);	
	
	/**
	 * Background that marks the read-only fields, so they stand apart from the editable ones.
	 */
	private Color thistle = new Color(216, 191, 216);
	
	/**
	 * Index 0, "undefined", is chosen for an empty stored value, and a new combo box shows it by
	 * default.
	 */
	private String[] corpuspartArray = new String[] {"undefined",
			"famz",
			"erz",
			"zeit"};
	private JComboBox<String> corpuspartComboBox = new JComboBox<String>(corpuspartArray);
	
	private String[] fictionalArray = new String[] {"undefined",
			"yes",
			"no",
			"unsure"};
	private JComboBox<String> fictionalComboBox = new JComboBox<String>(fictionalArray);
	
	private String[] narrativeArray = new String[] {"undefined",
			"yes",
			"no",
			"unsure"};
	private JComboBox<String> narrativeComboBox = new JComboBox<String>(narrativeArray);
	
	private String[] textTypeArray = new String[] {"undefined",
			"unsure",
			"Erzähltext",
			"Kommentar",
			"Anzeige",
			"Nachrichten",
			"Rezension",
			"Reportage",
			"Biographie",
			"Reisebericht/Brief"};
	private JComboBox<String> textTypeComboBox = new JComboBox<String>(textTypeArray);
	
	private JButton okayButton = new JButton("Okay");
	
	/**
	 * metadataName and metadataVal are parallel lists: the value at index i belongs to the name at
	 * index i. metadataVal must be at least as long as metadataName.
	 */
	public EditMetadataDialog( RedeWiedergabeView part, List<String> metadataName, List <String> metadataVal) { 
		
		super("Edit metadata");
		EditMetadataDialog.part = part;
		
		/** creates all textfields and comboboxes */
		createJPanel(metadataName,metadataVal);
	}
	
	 /**
	  * Rows are matched on the exact, case-sensitive label text. A name not listed below gets a
	  * label with an empty column 1. The title, author and combo components exist once, so a
	  * repeated name moves that component to the later row and takes the later value.
	  */
	 public void createJPanel(List <String> metadataName, List <String> metadataVal) {
		 
		 JPanel panel = new JPanel(new GridBagLayout());
		 GridBagConstraints constraints = new GridBagConstraints();
	
		 constraints.anchor=GridBagConstraints.WEST;
		 constraints.insets = new Insets(10, 10, 10, 10);
		 
		 /** creates a JLabel with respect to the metadata name in the map */
		 for (int i = 0; i<metadataName.size(); i++){
			 
			 // The label goes in column 0 and its value component in column 1 of row i.
			 constraints.gridx = 0;
			 constraints.gridy = i;
			 JLabel label = new JLabel(metadataName.get(i));
			 panel.add(label, constraints);
			 constraints.gridx = 1;
			 
			 /** if statements to decide which component shall be generated and checks if the index 
			  * of the iterator corresponds to metadataValues
			  * only for text fields -> titleField, authorField
			  * same with comboBoxes */
			 
			 if (label.getText().equals("Title")) {										/** creates the textfield for metadata Title */
				 	panel.add(titleField, constraints); 
					titleField.setText (metadataVal.get(i));	
			 }
			 if (label.getText().equals("Author")) {									/** creates the textfield for metadata Author */	
				 	panel.add(authorField, constraints); 
				 	authorField.setText(metadataVal.get(i));
			 } 
			/** lots of if statements that check if metadata corresponds the 
			 * variables that shall not be changed => these are converted to JTextFields now */
			 if (label.getText().equals("Id") ||
				 label.getText().equals("OrigFile") ||
				 label.getText().equals("Year") ||
				 label.getText().equals("Decade") ||
				 label.getText().equals("Textlength") ||
				 label.getText().equals("SampleID") ||
				 label.getText().equals("Periodical") ||
				 label.getText().equals("Name") ||
				 label.getText().equals("Timestamp") || 
				 label.getText().equals("Version")) {
				 
				 JTextField textField = new JTextField(20); 
				 panel.add (textField, constraints);
				 textField.setText (metadataVal.get(i));
				 textField.setEditable(false);
				 textField.setBackground(thistle);
			 }
			 
			if (label.getText().equals("Corpuspart")) {									/**creates the Corpuspart ComboBox */
				 	panel.add(corpuspartComboBox, constraints);
				 	
					// Selects the entry equal to the stored value, and an empty value selects
					// "undefined". Any other value leaves the first item selected. The stored
					// value must not be null here.
					for (String string :corpuspartArray) {								/** loop over corpuspart String array and name ArrayList */
						if (string.equals(metadataVal.get(i))){
							corpuspartComboBox.setSelectedItem(string);
						} else if (metadataVal.get(i).equals("")) {							/** checks if value = an empty string value */
							corpuspartComboBox.setSelectedItem(corpuspartArray[0]);	
						}
					}
			} 
			if (label.getText().equals("Fictional")) {									/** creates the Fictional ComboBox */
				 	panel.add(fictionalComboBox, constraints);

					for (String string :fictionalArray) {								/** loop over fictional String array and name ArrayList */
						if (string.equals(metadataVal.get(i))){
							fictionalComboBox.setSelectedItem(string);
						} else if (metadataVal.get(i).equals("")) { 						/** checks if value = an empty string value */

							fictionalComboBox.setSelectedItem(fictionalArray[0]);	
						}
					} 
			}  
			if (label.getText().equals("TextType")) {									/** creates the TextType ComboBox */
			 	panel.add(textTypeComboBox, constraints);
				
				// Selects the entry equal to the stored value. Otherwise the box keeps its first
				// item, "undefined".
				for (String string :textTypeArray) {									/** loop over textType String array and name ArrayList */
					if (string.equals(metadataVal.get(i))){
						textTypeComboBox.setSelectedItem(string);
					} else if (string.isEmpty()) {

						textTypeComboBox.setSelectedItem(0);	
					}
				}
			}  
			if (label.getText().equals("Narrative")) {									/** creates the Narrative ComboBox */
			 	panel.add(narrativeComboBox, constraints);

				for (String string :narrativeArray) {									/** loop over narrative String array and name ArrayList */
					if (string.equals(metadataVal.get(i))){
						narrativeComboBox.setSelectedItem(string);
					} else if (metadataVal.get(i).equals("")) { /** checks if value = an empty string value */

						narrativeComboBox.setSelectedItem(narrativeArray[0]);	
					}
				}
			} 
		 }
		 constraints.gridx = 0;
		 // Row 17 lies below the entries only while there are at most 17 names.
		 constraints.gridy =17;
		 constraints.gridwidth = 2;
		 constraints.anchor = GridBagConstraints.CENTER;
		 panel.add(okayButton, constraints);
		 okayButton.addActionListener(this);

		 add(panel);
		 pack();							// changes size of the frame so it fits with the text of the components
		 setLocationRelativeTo(null);		// null = center of screen
	 }
	 
		/** method that creates the JFrame */
		public static void main(final String[] args) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Uses the static view, so a constructor call must already have set part
					// before this runs.
					EditMetadataDialog ed = new EditMetadataDialog(EditMetadataDialog.part, part.getMetadataMapKeys(), part.getMetadataMapValues());
					ed.setVisible(true);
				}
			});
		}
		
		/** writes the inputs of the JTextFields and ComboBoxes to the view 
		 * to write the inputs to the TS the save method is called in this method*/
		
		@Override
		public void actionPerformed(ActionEvent e) {
			
			/** metadata title */
			
			String titleInput = titleField.getText();
			part.setTitleInput(titleInput);
			
			/** metadata author */
			
			String authorInput = authorField.getText();
			part.setAuthorInput(authorInput);
			
			/** metadata corpuspart */
			
			String corpuspartInput = corpuspartComboBox.getSelectedItem().toString();
			part.setCorpuspartInput(corpuspartInput);
			
			/** metadata textType */
			
			String textTypeInput = textTypeComboBox.getSelectedItem().toString();
			part.setTextTypeInput(textTypeInput);
			
			
			/** metadata Fictional */
			
			String fictionalInput = fictionalComboBox.getSelectedItem().toString();
			part.setFictionalInput(fictionalInput);
			
			
			/** metadata Narrative */
			
			String narrativeInput = narrativeComboBox.getSelectedItem().toString();
			part.setNarrativeInput(narrativeInput);
			
			// The view fields are set before save, so the saved data includes these edits.
			dispose(); 
			part.getEditor().save();
			
		}
}
