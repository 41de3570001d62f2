/*
 * Drives an annotation side view for an ATHEN editor, in which frames, STWR spans, speakers,
 * intExpression spans and one document-wide metadata annotation are created in the CAS, linked by
 * string IDs and edited. initTypes binds the UIMA types and features and installs the drawing
 * styles. initModel and renewPage copy each type's annotations out of the CAS indexes into lists,
 * and renewPage then lets createTableViewer fill missing feature values before RwViewComposite
 * redraws its tables. The create methods build annotations from the editor selection; R type and
 * medium choices travel as boolean flags, set by createDir and its siblings or by the ambiguity
 * dialogs, which createTableViewer reads and clears on the next refresh. Toggle methods step a
 * feature through a fixed cycle of strings, speaker IDs hold one or more space-separated frame or
 * STWR IDs, and every editor save stamps the metadata annotation.
 */
package de.renronor.tt.athen.rwview.part;

import de.renronor.tt.athen.rwview.ui.AmbigDialogMedium;
import de.renronor.tt.athen.rwview.ui.AmbigDialogRType;
import de.renronor.tt.athen.rwview.ui.EditMetadataDialog;
import de.renronor.tt.athen.rwview.ui.RwDrawingStrategy;
import de.renronor.tt.athen.rwview.ui.RwExpDrawingStrategy;
import de.renronor.tt.athen.rwview.ui.RwFrameDrawingStrategy;
import de.renronor.tt.athen.rwview.ui.RwMetadataDialog;
import de.renronor.tt.athen.rwview.ui.RwSpeakerDrawingStrategy;
import de.renronor.tt.athen.rwview.ui.RwViewComposite;
import de.uniwue.kalimachos.coref.paintingStrategies.BackgroundGCDrawingStrategy;
import de.uniwue.mk.athen.textwidget.struct.AnnoStyle;
import de.uniwue.mk.kall.athen.part.editor.annotations.ATHENEditorDrawingInfo;
import de.uniwue.mk.kall.athen.part.editor.annotations.AnnotationProcessor;
import de.uniwue.mk.kall.athen.part.editor.annotations.UIMAInfo;
import de.uniwue.mk.kall.athen.part.editor.subordinate.AEditorSubordinateViewPart;
import de.uniwue.mk.kall.athen.widget.editor.AnnotationEditorWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.ruta.rule.AnnotationComparator;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.event.Event;

/**
 * Works through the inherited editor, overlay and part fields: editor supplies the CAS, the
 * selection, highlighting and drawing. The methods that touch types or features need initTypes to
 * have run first, because that is where the typed fields are bound.
 */
public class RedeWiedergabeView extends AEditorSubordinateViewPart {

	private static final String FRAME = "de.idsma.rw.Frame";
	private static final String SPEAKER = "de.idsma.rw.Speaker";
	private static final String EXPRESSION = "de.idsma.rw.IntExpression";
	private static final String STWR = "de.idsma.rw.Stwr";
	private static final String METADATA = "de.idsma.rw.Metadata";
	private static final String TEITYPE = "de.uniwue.kalimachos.coref.type.TeiType";

	private RwViewComposite rwViewComposite;
	/**
	 * Snapshots of the CAS indexes, rebuilt by initModel and renewPage. After any CAS change they
	 * are stale until renewPage runs, which is why nearly every editing method below ends with
	 * that call.
	 */
	private List<AnnotationFS> frameList;
	private List<AnnotationFS> stwrList;
	private List<AnnotationFS> speakerList;
	private List<AnnotationFS> expressionList;
	/**
	 * Filled only by initModel and extended by createMetaAnno; renewPage does not rebuild it, so
	 * createMetadata depends on initModel having run.
	 */
	private List<AnnotationFS> metaDataList;
	private List<AnnotationFS> lastSelection;
	/**
	 * Static field shared by every instance of the view; postConstruct passes it to the superclass
	 * through setBroker.
	 */
	@Inject
	static IEventBroker broker;
	@UIMAInfo(nameOrKey = TEITYPE, variableType = UIMAInfo.VariableType.TYPE)
	private Type teiType;
	@UIMAInfo(nameOrKey = FRAME, variableType = UIMAInfo.VariableType.TYPE)
	@ATHENEditorDrawingInfo(layer = 2, mode = true)
	private Type frameType;
	@UIMAInfo(nameOrKey = SPEAKER, variableType = UIMAInfo.VariableType.TYPE)
	@ATHENEditorDrawingInfo(layer = 3, mode = true)
	private Type speakerType;
	/**
	 * The Speaker feature holds the speaker's text. SpeakerID holds one ID, or several frame or
	 * STWR IDs separated by single spaces, with "0" written by createSpeaker before any container
	 * is found.
	 */
	@UIMAInfo(nameOrKey = "Speaker", correspondingType = SPEAKER, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature speakerFeat;
	@UIMAInfo(nameOrKey = "SpeakerID", correspondingType = SPEAKER, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature speakerIDFeat;
	@UIMAInfo(nameOrKey = EXPRESSION, variableType = UIMAInfo.VariableType.TYPE)
	@ATHENEditorDrawingInfo(layer = 4, mode = true)
	private Type expressionType;
	@UIMAInfo(nameOrKey = "IntExpression", correspondingType = EXPRESSION, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature expressionFeat;
	@UIMAInfo(nameOrKey = "IntExpressionID", correspondingType = EXPRESSION, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature expressionIDFeat;
	@UIMAInfo(nameOrKey = STWR, variableType = UIMAInfo.VariableType.TYPE)
	@ATHENEditorDrawingInfo(layer = 1, mode = true)
	private Type stwrType;
	@UIMAInfo(nameOrKey = "Frame", correspondingType = FRAME, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature frameFeat;
	/**
	 * Takes "start", "mid" or "end" as togglePos cycles them; both createTableViewer and
	 * determinePos fall back to "start".
	 */
	@UIMAInfo(nameOrKey = "Pos", correspondingType = FRAME, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature posFeat;
	@UIMAInfo(nameOrKey = "FrameID", correspondingType = FRAME, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature frameIDFeat;
	@UIMAInfo(nameOrKey = "FrameNote", correspondingType = FRAME, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature frameNoteFeat;
	@UIMAInfo(nameOrKey = "Stwr", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature stwrFeat;
	/**
	 * Holds one of the single R type strings below or a space-separated combination of them, and
	 * also "ruleFreeIndirect" as written by changeToFreeIndirect.
	 */
	@UIMAInfo(nameOrKey = "RType", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature rTypeFeat;
	/**
	 * Holds speech, thought, writing or a space-separated combination of them in the fixed order
	 * of the constants below.
	 */
	@UIMAInfo(nameOrKey = "Medium", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature mediumFeat;
	/**
	 * Stored as a string from "-1" and "1" up to "10", as toggleLevel and toggleLevelBack cycle
	 * it.
	 */
	@UIMAInfo(nameOrKey = "Level", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature levelFeat;
	@UIMAInfo(nameOrKey = "NonFact", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature nonFactFeat;
	@UIMAInfo(nameOrKey = "Prag", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature pragFeat;
	@UIMAInfo(nameOrKey = "Border", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature borderFeat;
	@UIMAInfo(nameOrKey = "Metaph", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature metaphFeat;
	@UIMAInfo(nameOrKey = "StwrNote", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature stwrNoteFeat;
	/**
	 * Read with Integer.parseInt in createTableViewer, so any non-empty StwrID must be a decimal
	 * integer.
	 */
	@UIMAInfo(nameOrKey = "StwrID", correspondingType = STWR, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature stwrIDFeat;
	@UIMAInfo(nameOrKey = METADATA, variableType = UIMAInfo.VariableType.TYPE)
	@ATHENEditorDrawingInfo(layer = 5)
	private Type metadataType;
	/**
	 * Read together by setMetadataMap, which needs all sixteen metadata features non-null, and
	 * written by createMetadata and the set...Input methods.
	 */
	@UIMAInfo(nameOrKey = "Name", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature nameFeat;
	@UIMAInfo(nameOrKey = "Timestamp", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature timeStampFeat;
	@UIMAInfo(nameOrKey = "Version", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature versionFeat;
	@UIMAInfo(nameOrKey = "Id", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature idFeat;
	@UIMAInfo(nameOrKey = "OrigFile", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature origFileFeat;
	@UIMAInfo(nameOrKey = "Year", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature yearFeat;
	@UIMAInfo(nameOrKey = "Decade", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature decadeFeat;
	@UIMAInfo(nameOrKey = "Corpuspart", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature corpuspartFeat;
	@UIMAInfo(nameOrKey = "Title", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature titleFeat;
	@UIMAInfo(nameOrKey = "Author", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature authorFeat;
	@UIMAInfo(nameOrKey = "Fictional", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature fictionalFeat;
	@UIMAInfo(nameOrKey = "Textlength", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature textlengthFeat;
	@UIMAInfo(nameOrKey = "SampleID", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature sampleIDFeat;
	@UIMAInfo(nameOrKey = "Narrative", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature narrativeFeat;
	@UIMAInfo(nameOrKey = "TextType", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature textTypeFeat;
	@UIMAInfo(nameOrKey = "Periodical", correspondingType = METADATA, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature periodicalFeat;
	@UIMAInfo(nameOrKey = "TagName", correspondingType = TEITYPE, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature tagNameFeat;
	@UIMAInfo(nameOrKey = "Attributes", correspondingType = TEITYPE, variableType = UIMAInfo.VariableType.FEATURE)
	private Feature attributesFeat;

	// string values for mediums and ambiguous R types
	private static final String SPEECHTHOUGHTWRITING = "speech thought writing";
	/**
	 * Combinations join single values with one space in a fixed order. toggleMedium and
	 * toggleRType match them with a string switch, so a value in another order or with other
	 * spacing falls to the default branch.
	 */
	private static final String SPEECHTHOUGHT = "speech thought";
	private static final String SPEECHWRITING = "speech writing";
	private static final String THOUGHTWRITING = "thought writing";
	private static final String SPEECH = "speech";
	private static final String THOUGHT = "thought";
	private static final String WRITING = "writing";
	private static final String DIRINDFREEINDREP = "direct indirect freeIndirect reported";
	private static final String DIRINDFREEIND = "direct indirect freeIndirect";
	private static final String DIRINDREP = "direct indirect reported";
	private static final String DIRFREEINDREP = "direct freeIndirect reported";
	private static final String INDFREEINDREP = "indirect freeIndirect reported";
	private static final String DIRIND = "direct indirect";
	private static final String DIRFREEIND = "direct freeIndirect";
	private static final String DIRREP = "direct reported";
	private static final String INDREP = "indirect reported";
	private static final String INDFREEIND = "indirect freeIndirect";
	private static final String FREEINDREP = "freeIndirect reported";
	// string value for other R types
	private static final String DIRECT = "direct";
	private static final String INDIRECT = "indirect";
	private static final String FREEINDIRECT = "freeIndirect";
	private static final String REPORTED = "reported";
	// string values for levels
	private static final String LVLM1 = "-1";
	private static final String LVL1 = "1";
	private static final String LVL2 = "2";
	private static final String LVL3 = "3";
	private static final String LVL4 = "4";
	private static final String LVL5 = "5";
	private static final String LVL6 = "6";
	private static final String LVL7 = "7";
	private static final String LVL8 = "8";
	private static final String LVL9 = "9";
	private static final String LVL10 = "10";
	// string values for other features
	private static final String NEG = "neg";
	private static final String HYP = "hyp";
	private static final String FUT = "fut";
	private static final String QUES = "ques";
	private static final String IMP = "imp";
	private static final String PLAN = "plan";
	private static final String UNSPEC = "unspec";
	private static final String PERCEPT = "percept";
	private static final String STATE = "state";
	private static final String FEEL = "feel";
	/**
	 * A single space, not the null reference; it is the stored "unset" value for FrameNote,
	 * NonFact, Prag, Border and Metaph and the off state of the two-state toggles.
	 */
	private static final String NULL = " ";

	// creates a Shell to open Dialogs
	Shell ambigDialogRTypeShell = new Shell();
	/**
	 * The view reads and writes the public flags of these dialog objects directly: createTypeAmbig
	 * and createMediumAmbig leave a chosen combination set, and createTableViewer turns it into a
	 * feature string and clears it.
	 */
	AmbigDialogRType ambigRTypeDialog = new AmbigDialogRType(ambigDialogRTypeShell);
	Shell ambigDialogMediumShell = new Shell();
	AmbigDialogMedium ambigMediumDialog = new AmbigDialogMedium(ambigDialogMediumShell);
	Shell rwMetadataShell = new Shell();
	/**
	 * createMetadata reads this dialog's annotator flags after open and clears the one it used.
	 */
	RwMetadataDialog rwMetadataDialog = new RwMetadataDialog(rwMetadataShell);

	// **************************************************************SHELL
	// VARIABLES******************************************************

	Shell frameIDShell = new Shell();
	/**
	 * Each warning has its own parent Shell, created with the view and disposed together with
	 * overlay through the listener added in postConstruct.
	 */
	Shell frameShell = new Shell();
	Shell speakerShell = new Shell();
	Shell intExprShell = new Shell();
	Shell speakerOutsideFrameShell = new Shell();
	Shell speakerOutsideStwrShell = new Shell();
	Shell speechShell = new Shell();
	Shell speechPunctShell = new Shell();
	Shell thoughtShell = new Shell();
	Shell thoughtPunctShell = new Shell();
	Shell writingShell = new Shell();
	Shell writingPunctShell = new Shell();
	Shell rTypeAmbigShell = new Shell();
	Shell mediumAmbigShell = new Shell();
	Shell mediumPunctAmbigShell = new Shell();
	Shell metadataDefinedShell = new Shell();
	Shell metadataIncompleteShell = new Shell();

	// boolean variables
	private boolean dirFlag = false;
	/**
	 * Single R type choice made by createDir, createInd, createFreeInd or createRep; after any of
	 * those calls exactly one of the four is true. createTableViewer clears the one it applies, so
	 * one choice is consumed by one new STWR and must be made again before the next createSpeech.
	 */
	private boolean indFlag = false;
	private boolean freeIndFlag = false;
	private boolean repFlag = false;
	/**
	 * Single medium, set right before renewPage by createSpeech, createThought or createWriting
	 * and cleared by createTableViewer once written into a new STWR.
	 */
	private boolean speechFlag;
	private boolean thoughtFlag;
	private boolean writingFlag;

	// variables for metadata editing
	HashMap<String, String> metadataMap = new HashMap<String, String>();
	/**
	 * getMetadataMapKeys and getMetadataMapValues clear and refill these same list objects and
	 * return them, so any list handed out earlier changes along with them.
	 */
	private List<String> metadataNameList = new ArrayList<String>();
	private List<String> metadataFValList = new ArrayList<String>();

	private Device device = Display.getCurrent();

	/**
	 * Default constructor.
	 */
	@Inject
	public RedeWiedergabeView() {

	}

	@PostConstruct
	public void postConstruct(Composite parent, MPart part) {
		System.out.println("Construct RedeWiedergabeView");
		// The parent becomes the inherited overlay, and the FillLayout lets its child fill the
		// whole part; the dispose listener below hangs off this composite, so it must be assigned
		// first.
		overlay = parent;
		overlay.setLayout(new FillLayout());
		// the dialogs' shells are released with the view
		overlay.addDisposeListener(e -> {
			// Twenty shells are listed, matching the twenty Shell fields declared above; a Shell
			// added there must also be added here or it outlives the view.
			for (Shell shell : new Shell[] { ambigDialogRTypeShell, ambigDialogMediumShell, rwMetadataShell,
					frameIDShell, frameShell, speakerShell, intExprShell, speakerOutsideFrameShell,
					speakerOutsideStwrShell, speechShell, speechPunctShell, thoughtShell, thoughtPunctShell,
					writingShell, writingPunctShell, rTypeAmbigShell, mediumAmbigShell, mediumPunctAmbigShell,
					metadataDefinedShell, metadataIncompleteShell }) {
				shell.dispose();
			}
		});

		// part and the static broker are handed to the superclass state; the broker reaches it
		// only through setBroker.
		this.part = part;
		this.setBroker(broker);
	}

	public boolean initTypes() {

		// Binds every @UIMAInfo field to the current CAS; everything below reads those fields, so
		// this call must stay first.
		AnnotationProcessor.processUIMAInfoAnnotations(this, editor.getCas());

		// All styles are hidden before the five types of this view are restyled; four of them are
		// made visible again and metadata stays hidden.
		editor.allStylesInvisible();
		// Layers are set here as well as declared on the fields, STWR lowest at 1 and metadata
		// highest at 5.
		editor.changeLayer(metadataType, 5);
		editor.changeLayer(expressionType, 4);
		editor.changeLayer(speakerType, 3);
		editor.changeLayer(stwrType, 1);
		editor.changeLayer(frameType, 2);

		StyleRange rangeOv = new StyleRange();
		rangeOv.background = new Color(Display.getCurrent(), 0, 0, 0);
		// The same StyleRange object goes to the drawing strategy and to the AnnoStyle; the frame
		// strategy also receives the short name of the FrameID feature.
		AnnoStyle frameStyle = new AnnoStyle(new RwFrameDrawingStrategy(rangeOv, frameIDFeat.getShortName()), rangeOv);
		editor.changeStyle(frameType, frameStyle);
		editor.changeVisibility(frameType, true);
		editor.setActiveMode(frameType);

		// STWR types have specific colors and symbols
		StyleRange rangeOv1 = new StyleRange();
		rangeOv1.background = new Color(Display.getCurrent(), 0, 0, 0);
		// RwDrawingStrategy receives the Medium and RType feature objects themselves plus the
		// short name of the StwrID feature.
		AnnoStyle stwrStyle = new AnnoStyle(
				new RwDrawingStrategy(rangeOv1, mediumFeat, rTypeFeat, stwrIDFeat.getShortName()), rangeOv1);
		editor.changeStyle(stwrType, stwrStyle);
		editor.changeVisibility(stwrType, true);
		editor.setActiveMode(stwrType);

		StyleRange rangeOv2 = new StyleRange();
		// White background through BackgroundGCDrawingStrategy, but the type is made invisible two
		// lines later, so its document-wide span is not drawn.
		rangeOv2.background = new Color(overlay.getDisplay(), 255, 255, 255);
		AnnoStyle metaDataStyle = new AnnoStyle(new BackgroundGCDrawingStrategy(rangeOv2), rangeOv2);
		editor.changeStyle(metadataType, metaDataStyle);
		editor.changeVisibility(metadataType, false);
		editor.setActiveMode(metadataType);

		// Speaker has symbols to show and color
		StyleRange rangeOv3 = new StyleRange();
		// Speakers and intExpressions get distinct foreground colors, and their strategies receive
		// a label string, "S" here and "I" below, along with the short name of their ID feature.
		rangeOv3.foreground = new Color(Display.getCurrent(), 175, 238, 238);
		rangeOv3.background = new Color(Display.getCurrent(), 0, 0, 0);
		AnnoStyle speakerStyle = new AnnoStyle(
				new RwSpeakerDrawingStrategy(rangeOv3, speakerIDFeat.getShortName(), "S"), rangeOv3);
		editor.changeStyle(speakerType, speakerStyle);
		editor.changeVisibility(speakerType, true);
		editor.setActiveMode(speakerType);

		StyleRange rangeOv4 = new StyleRange();
		rangeOv4.foreground = new Color(Display.getCurrent(), 250, 250, 210);
		rangeOv4.background = new Color(Display.getCurrent(), 0, 0, 0);
		AnnoStyle expressionStyle = new AnnoStyle(
				new RwExpDrawingStrategy(rangeOv4, expressionIDFeat.getShortName(), "I"), rangeOv4);
		editor.changeStyle(expressionType, expressionStyle);
		editor.changeVisibility(expressionType, true);
		editor.setActiveMode(expressionType);

		// Returns true on every path; there is no failure result.
		return true;
	}

	protected void initLayout(Composite parent) {
		// setInput hands this view to the composite. The first refresh uses frameList and stwrList
		// as they are now, which are null until initModel or renewPage has filled them.
		rwViewComposite = new RwViewComposite(parent, 0);
		rwViewComposite.setInput(this);
		GridData gd = new GridData(GridData.FILL_BOTH);
		rwViewComposite.setLayoutData(gd);
		rwViewComposite.refresh(frameList, stwrList);
	}

	/**
	 * Rebuilds the frame, STWR, speaker and intExpression lists in index order, then normalizes
	 * features and redraws through createTableViewer; metaDataList is left alone. Flag-based
	 * medium and R type assignment only happens on this path, so methods that set those flags call
	 * this last.
	 */
	public void renewPage() {
		AnnotationIndex<AnnotationFS> frameToTableIndex = editor.getCas().getAnnotationIndex(frameType);
		// Iterates over all frames
		FSIterator<AnnotationFS> frameToTableIterator = frameToTableIndex.iterator();
		// A fresh list is created on each call, so a reference to the previous list held elsewhere
		// keeps the old contents.
		frameList = new ArrayList<>();
		while (frameToTableIterator.hasNext()) {
			frameList.add(frameToTableIterator.next());
		}

		AnnotationIndex<AnnotationFS> stwrToTableIndex = editor.getCas().getAnnotationIndex(stwrType);
		FSIterator<AnnotationFS> stwrToTableIterator = stwrToTableIndex.iterator();
		stwrList = new ArrayList<>();
		while (stwrToTableIterator.hasNext()) {
			stwrList.add(stwrToTableIterator.next());

		}

		AnnotationIndex<AnnotationFS> speakerToTableIndex = editor.getCas().getAnnotationIndex(speakerType);
		FSIterator<AnnotationFS> speakerToTableIterator = speakerToTableIndex.iterator();
		speakerList = new ArrayList<>();
		while (speakerToTableIterator.hasNext()) {
			speakerList.add(speakerToTableIterator.next());
		}

		AnnotationIndex<AnnotationFS> expressionToTableIndex = editor.getCas().getAnnotationIndex(expressionType);
		FSIterator<AnnotationFS> expressionToTableIterator = expressionToTableIndex.iterator();
		expressionList = new ArrayList<>();
		while (expressionToTableIterator.hasNext()) {
			expressionList.add(expressionToTableIterator.next());
		}

		// Must follow the list rebuild, since createTableViewer works only on the lists just
		// filled.
		createTableViewer();
	}

	private void createTableViewer() {

		// *****************************************Checks for
		// Frames*************************************************
		for (AnnotationFS frameAnno : frameList) {
			// Checks for Frame feature
			String frame = frameAnno.getFeatureValueAsString(frameFeat);
			// An empty Frame feature becomes the frame's covered text, Pos defaults to "start",
			// and a missing FrameID becomes the empty string, which createFrame treats as an
			// unassigned ID.
			if (frame == null || frame.isEmpty()) {
				frameAnno.setFeatureValueFromString(frameFeat, frameAnno.getCoveredText());
			}
			// Checks for pos feature
			String posFeatString = frameAnno.getFeatureValueAsString(posFeat);
			if (posFeatString == null || posFeatString.isEmpty()) {
				frameAnno.setFeatureValueFromString(posFeat, "start");
			}
			// Checks for Frame ID
			String frameIDString = frameAnno.getFeatureValueAsString(frameIDFeat);
			if (frameIDString == null || frameIDString.isEmpty()) {
				frameAnno.setFeatureValueFromString(frameIDFeat, "");
			}

			// Checks for Framenote
			String frameNoteString = frameAnno.getFeatureValueAsString(frameNoteFeat);
			// A missing FrameNote becomes NULL, a single space, instead of staying empty.
			if (frameNoteString == null || frameNoteString.isEmpty()) {
				frameNoteString = NULL;
				frameAnno.setFeatureValueFromString(frameNoteFeat, frameNoteString);
			}
		}

		// ******************************************Checks for
		// STWR******************************************************

		// ID 0 is reserved for Speaker creation so we start with ID 1
		Integer maxId = 0;
		// Get highest STWR ID
		for (AnnotationFS annot : stwrList) {
			// Null or empty IDs are skipped; any other value must parse as an integer. Example:
			// IDs "3", "7" and one empty give maxId 7, and the empty one receives "8" in the loop
			// below; with no IDs at all the first STWR gets "1".
			if (annot.getFeatureValueAsString(stwrIDFeat) == null || annot.getFeatureValueAsString(stwrIDFeat).isEmpty()) {
				continue;
			}
			Integer id = Integer.parseInt(annot.getFeatureValueAsString(stwrIDFeat));
			if (id > maxId) {
				maxId = id;
			}
		}

		// Iterates over all Stwr
		for (AnnotationFS stwrAnno : stwrList) {
			// Checks for Stwr feature
			String stwr = stwrAnno.getFeatureValueAsString(stwrFeat);
			// A null or empty Stwr feature takes the covered text of the span.
			if ("".equals(stwr) || stwr == null) {
				stwrAnno.setFeatureValueFromString(stwrFeat, stwrAnno.getCoveredText());
			}
			// Checks for medium features
			String mediumFeatString = stwrAnno.getFeatureValueAsString(mediumFeat);
			// Medium and R type are filled only while still null and only for non-empty spans, so
			// a value already present is never overwritten here. The dialog's combinations are
			// checked before this view's single medium, three-way first. Example: dialog speech
			// and writing set gives "speech writing" and clears both flags.
			if (mediumFeatString == null && stwrAnno.getCoveredText().length() != 0) {
				if ((ambigMediumDialog.speechFlag == true) && (ambigMediumDialog.thoughtFlag == true)
						&& (ambigMediumDialog.writingFlag == true)) {
					mediumFeatString = SPEECHTHOUGHTWRITING;
					ambigMediumDialog.speechFlag = false;
					ambigMediumDialog.thoughtFlag = false;
					ambigMediumDialog.writingFlag = false;
				} else if ((ambigMediumDialog.speechFlag == true) && (ambigMediumDialog.thoughtFlag == true)) {
					mediumFeatString = SPEECHTHOUGHT;
					ambigMediumDialog.speechFlag = false;
					ambigMediumDialog.thoughtFlag = false;
				} else if ((ambigMediumDialog.speechFlag == true) && (ambigMediumDialog.writingFlag == true)) {
					mediumFeatString = SPEECHWRITING;
					ambigMediumDialog.speechFlag = false;
					ambigMediumDialog.writingFlag = false;
				} else if ((ambigMediumDialog.thoughtFlag == true) && (ambigMediumDialog.writingFlag == true)) {
					mediumFeatString = THOUGHTWRITING;
					ambigMediumDialog.thoughtFlag = false;
					ambigMediumDialog.writingFlag = false;
				} else if (speechFlag == true) {
					mediumFeatString = SPEECH;
					speechFlag = false;
				} else if (thoughtFlag == true) {
					mediumFeatString = THOUGHT;
					thoughtFlag = false;
				} else if (writingFlag == true) {
					mediumFeatString = WRITING;
					writingFlag = false;
				}
				stwrAnno.setFeatureValueFromString(mediumFeat, mediumFeatString);
			}
			// Checks for R type features
			String rTypeFeatString = stwrAnno.getFeatureValueAsString(rTypeFeat);
			if (rTypeFeatString == null && stwrAnno.getCoveredText().length() != 0) {
				// Checked from most to least specific: all four, then each triple, then each pair,
				// then this view's single flags. Example: dialog flags direct, indirect and
				// reported give "direct indirect reported" and clear exactly those three.
				if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.indirFlag == true)
						&& (ambigRTypeDialog.freeIndFlag == true) && (ambigRTypeDialog.repFlag == true)) {
					rTypeFeatString = DIRINDFREEINDREP;
					ambigRTypeDialog.dirFlag = false;
					ambigRTypeDialog.indirFlag = false;
					ambigRTypeDialog.freeIndFlag = false;
					ambigRTypeDialog.repFlag = false;
				} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.indirFlag == true)
						&& (ambigRTypeDialog.freeIndFlag == true)) {
					rTypeFeatString = DIRINDFREEIND;
					ambigRTypeDialog.dirFlag = false;
					ambigRTypeDialog.indirFlag = false;
					ambigRTypeDialog.freeIndFlag = false;
				} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.indirFlag == true)
						&& (ambigRTypeDialog.repFlag == true)) {
					rTypeFeatString = DIRINDREP;
					ambigRTypeDialog.dirFlag = false;
					ambigRTypeDialog.indirFlag = false;
					ambigRTypeDialog.repFlag = false;
				} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.freeIndFlag == true)
						&& (ambigRTypeDialog.repFlag == true)) {
					rTypeFeatString = DIRFREEINDREP;
					ambigRTypeDialog.dirFlag = false;
					ambigRTypeDialog.freeIndFlag = false;
					ambigRTypeDialog.repFlag = false;
				} else if ((ambigRTypeDialog.indirFlag == true) && (ambigRTypeDialog.freeIndFlag == true)
						&& (ambigRTypeDialog.repFlag == true)) {
					rTypeFeatString = INDFREEINDREP;
					ambigRTypeDialog.indirFlag = false;
					ambigRTypeDialog.freeIndFlag = false;
					ambigRTypeDialog.repFlag = false;
				} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.indirFlag == true)) {
					rTypeFeatString = DIRIND;
					ambigRTypeDialog.dirFlag = false;
					ambigRTypeDialog.indirFlag = false;
				} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.freeIndFlag == true)) {
					rTypeFeatString = DIRFREEIND;
					ambigRTypeDialog.dirFlag = false;
					ambigRTypeDialog.freeIndFlag = false;
				} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.repFlag == true)) {
					rTypeFeatString = DIRREP;
					ambigRTypeDialog.dirFlag = false;
					ambigRTypeDialog.repFlag = false;
				} else if ((ambigRTypeDialog.indirFlag == true) && (ambigRTypeDialog.repFlag == true)) {
					rTypeFeatString = INDREP;
					ambigRTypeDialog.indirFlag = false;
					ambigRTypeDialog.repFlag = false;
				} else if ((ambigRTypeDialog.indirFlag == true) && (ambigRTypeDialog.freeIndFlag == true)) {
					rTypeFeatString = INDFREEIND;
					ambigRTypeDialog.indirFlag = false;
					ambigRTypeDialog.freeIndFlag = false;
				} else if ((ambigRTypeDialog.freeIndFlag == true) && (ambigRTypeDialog.repFlag == true)) {
					rTypeFeatString = FREEINDREP;
					ambigRTypeDialog.freeIndFlag = false;
					ambigRTypeDialog.repFlag = false;
				} else if (dirFlag == true) {
					rTypeFeatString = DIRECT;
					dirFlag = false;
				} else if (indFlag == true) {
					rTypeFeatString = INDIRECT;
					indFlag = false;
				} else if (freeIndFlag == true) {
					rTypeFeatString = FREEINDIRECT;
					freeIndFlag = false;
				} else if (repFlag == true) {
					rTypeFeatString = REPORTED;
					repFlag = false;
				}
				stwrAnno.setFeatureValueFromString(rTypeFeat, rTypeFeatString);
			}
			// Checks for Level features
			String levelFeatString = stwrAnno.getFeatureValueAsString(levelFeat);
			// A new STWR starts at level "1"; the four marker features below start as NULL, a
			// single space.
			if (levelFeatString == null && stwrAnno.getCoveredText().length() != 0) {
				levelFeatString = LVL1;
				stwrAnno.setFeatureValueFromString(levelFeat, levelFeatString);
			}
			// Checks for NonFact features
			String nonFactFeatString = stwrAnno.getFeatureValueAsString(nonFactFeat);
			if (nonFactFeatString == null && stwrAnno.getCoveredText().length() != 0) {
				nonFactFeatString = NULL;
				stwrAnno.setFeatureValueFromString(nonFactFeat, nonFactFeatString);
			}
			// Checks for Prag features
			String pragFeatString = stwrAnno.getFeatureValueAsString(pragFeat);
			if (pragFeatString == null && stwrAnno.getCoveredText().length() != 0) {
				pragFeatString = NULL;
				stwrAnno.setFeatureValueFromString(pragFeat, pragFeatString);
			}
			// Checks for Border features
			String borderFeatString = stwrAnno.getFeatureValueAsString(borderFeat);
			if (borderFeatString == null && stwrAnno.getCoveredText().length() != 0) {
				borderFeatString = NULL;
				stwrAnno.setFeatureValueFromString(borderFeat, borderFeatString);
			}
			// Checks for Metaph features
			String metaphFeatString = stwrAnno.getFeatureValueAsString(metaphFeat);
			if (metaphFeatString == null && stwrAnno.getCoveredText().length() != 0) {
				metaphFeatString = NULL;
				stwrAnno.setFeatureValueFromString(metaphFeat, metaphFeatString);
			}
			// Checks for STWR ID
			String stwrIDString = stwrAnno.getFeatureValueAsString(stwrIDFeat);
			// Null or empty IDs count up from maxId, so several unnumbered STWRs in one pass get
			// consecutive numbers in index order.
			if (stwrIDString == null || stwrIDString.isEmpty()) {
				maxId = maxId + 1;
				stwrAnno.setFeatureValueFromString(stwrIDFeat, maxId.toString());
			}
			// Checks for STWR note features
			String stwrNoteFeatString = stwrAnno.getFeatureValueAsString(stwrNoteFeat);
			// The note defaults to the empty string, unlike FrameNote, which gets a single space.
			if (stwrNoteFeatString == null && stwrAnno.getCoveredText().length() != 0) {
				stwrNoteFeatString = "";
				stwrAnno.setFeatureValueFromString(stwrNoteFeat, stwrNoteFeatString);
			}
		}
		// Redraws both tables with the normalized lists; speaker and intExpression lists are not
		// passed.
		rwViewComposite.refresh(frameList, stwrList);
	}

	private void deleteAnnotations(AnnotationFS... annos) {
		// Wraps the arguments in a list for editor.removeAnnotations; this method itself does not
		// rebuild the cached lists.
		List<AnnotationFS> toDelete = new ArrayList<>();
		toDelete.addAll(Arrays.asList(annos));
		editor.removeAnnotations(toDelete);
	}

	private void updateAnnotation(AnnotationFS anno, Feature feat, String value, boolean reload) {
		// setFeatureValueFromString converts the string to the feature's range type; callers
		// refresh the tables themselves with renewPage.
		anno.setFeatureValueFromString(feat, value);
		if (reload) {
			ArrayList<AnnotationFS> toDelete = new ArrayList<AnnotationFS>();
			for (AnnotationFS a : toDelete) {
				editor.getCas().removeFsFromIndexes(a);
			}
		}
		return;
	}

	private void addAnnotation(AnnotationFS anno) {
		// Goes through the editor rather than indexing in the CAS directly.
		editor.addAnnotation(anno);
	}

	/* Reassigns frame IDs after a drag and drop. */
	public void performDragnDropChange(AnnotationFS from, AnnotationFS to) {

		// from is read as an STWR and to as a frame. Every frame whose FrameID equals to's ID
		// takes from's StwrID, and speakers and intExpressions whose ID string equals to's ID as a
		// whole follow. Example: to has FrameID "3", from has StwrID "5": frame "3" and a speaker
		// "3" become "5", while a speaker "3 7" keeps its ID. Each frame ID must be non-null for
		// equals, which createTableViewer ensures by writing "".
		String fromId = from.getFeatureValueAsString(stwrIDFeat);
		String toId = to.getFeatureValueAsString(frameIDFeat);
		for (AnnotationFS a : frameList) {
			String id = a.getFeatureValueAsString(frameIDFeat);
			if (id.equals(toId)) {
				updateAnnotation(a, frameIDFeat, fromId, true);
			}
			for (AnnotationFS speaker : speakerList) {
				if (toId.equals(speaker.getFeatureValueAsString(speakerIDFeat))) {
					updateAnnotation(speaker, speakerIDFeat, fromId, true);
				}
			}

			for (AnnotationFS expression : expressionList) {
				if (toId.equals(expression.getFeatureValueAsString(expressionIDFeat))) {
					updateAnnotation(expression, expressionIDFeat, fromId, true);
				}
			}
			for (AnnotationFS speaker : speakerList) {
				if (toId.equals(speaker.getFeatureValueAsString(speakerIDFeat))) {
					updateAnnotation(speaker, speakerIDFeat, fromId, true);
				}
			}
		}
		renewPage();
	}

	// reassigns STWR IDs after a drag and drop
	public void performDragnDropChangeStwrTable(AnnotationFS from, AnnotationFS to) {
		// Both sides are STWRs here: STWRs carrying from's ID take to's ID, and speakers whose
		// whole SpeakerID equals from's ID follow. Example: dragging STWR "4" onto STWR "2" turns
		// STWR "4" and a speaker "4" into "2", so the two STWRs then share ID "2".
		String fromId = from.getFeatureValueAsString(stwrIDFeat);
		String toId = to.getFeatureValueAsString(stwrIDFeat);
		for (AnnotationFS a : stwrList) {
			String id = a.getFeatureValueAsString(stwrIDFeat);
			if (id.equals(fromId)) {
				updateAnnotation(a, stwrIDFeat, toId, true);
			}
			for (AnnotationFS speaker : speakerList) {
				if (fromId.equals(speaker.getFeatureValueAsString(speakerIDFeat))) {
					updateAnnotation(speaker, speakerIDFeat, toId, true);
				}
			}
		}
		renewPage();
	}

	public AnnotationEditorWidget getEditor() {
		return editor;
	}

	@Override
	@Focus
	public void onFocus() {
		super.onFocus();
	}

	private AnnotationFS getNextToHighLight(AnnotationFS actual) {

		// Sorts the shared frameList in place, so the tables see the new order on their next
		// refresh until renewPage rebuilds the list.
		Collections.sort(frameList, new AnnotationComparator());

		// Returns the first frame in sorted order whose begin is strictly greater than actual's
		// begin, or null when none is. Example: frames beginning at 0, 20 and 40 sorted by begin,
		// with actual at 20, give the frame at 40.
		for (int i = 0; i < frameList.size(); i++) {
			if (actual.getBegin() < frameList.get(i).getBegin()) {
				return frameList.get(i);
			}
		}

		return null;
	}

	public void onAnnotationAdded(Event e) {
		// The payload under org.eclipse.e4.data must be an AnnotationFS for the cast; any added
		// annotation, whatever its type, triggers a full renewPage.
		AnnotationFS property = (AnnotationFS) e.getProperty("org.eclipse.e4.data");
		renewPage();
	}

	public void onAnnotationRemoved(Event e) {
		// As with additions, any removed annotation triggers a full rebuild.
		AnnotationFS property = (AnnotationFS) e.getProperty("org.eclipse.e4.data");
		renewPage();
	}

	public void onEditorCaretChanged(Event e) {

		// The caret offset arrives as an Integer under org.eclipse.e4.data.
		int caretPos = ((Integer) e.getProperty("org.eclipse.e4.data")).intValue();

		AnnotationFS selectedAnno = null;

		for (AnnotationFS stwrAnno : this.editor.getCas().getAnnotationIndex(this.stwrType)) {
			// Both ends are inclusive, so a caret at 10 matches a span [5,10) as well as one
			// starting at 10; the first match in index order wins, and no match leaves the table
			// selection unchanged.
			if ((stwrAnno.getBegin() <= caretPos) && (stwrAnno.getEnd() >= caretPos)) {
				selectedAnno = stwrAnno;
				break;
			}
		}
		if (selectedAnno != null) {
			IStructuredSelection sel = new StructuredSelection(selectedAnno);
			this.rwViewComposite.refreshSelection(sel);
		}

		// Frames are searched independently of the STWR result, so one caret move can select a row
		// in both tables.
		selectedAnno = null;
		for (AnnotationFS frameAnno : this.editor.getCas().getAnnotationIndex(this.frameType)) {
			if ((frameAnno.getBegin() <= caretPos) && (frameAnno.getEnd() >= caretPos)) {
				selectedAnno = frameAnno;
				break;
			}
		}
		if (selectedAnno != null) {
			IStructuredSelection sel = new StructuredSelection(selectedAnno);
			this.rwViewComposite.refreshSelectionFrame(sel);
		}
	}

	public void initModel() {
		// Fills all five lists, including metaDataList, which renewPage never touches; it neither
		// normalizes features nor refreshes the composite.
		this.frameList = new ArrayList<>();
		for (AnnotationFS frame : editor.getCas().getAnnotationIndex(frameType)) {
			this.frameList.add(frame);
		}
		this.stwrList = new ArrayList<>();
		for (AnnotationFS stwr : editor.getCas().getAnnotationIndex(stwrType)) {
			this.stwrList.add(stwr);
		}

		this.speakerList = new ArrayList<>();
		for (AnnotationFS speaker : editor.getCas().getAnnotationIndex(speakerType)) {
			this.speakerList.add(speaker);
		}

		this.expressionList = new ArrayList<>();
		for (AnnotationFS expression : editor.getCas().getAnnotationIndex(expressionType)) {
			this.expressionList.add(expression);
		}

		this.metaDataList = new ArrayList<>();
		for (AnnotationFS metaData : editor.getCas().getAnnotationIndex(metadataType)) {
			this.metaDataList.add(metaData);
		}
	}

	/* Creates a frame from the current selection. */
	public void createFrame() {
		// A frame with an empty FrameID blocks creation: one warning per such frame, a refresh,
		// and nothing new. Because createTableViewer writes "" into a missing FrameID, each new
		// frame blocks the next until it has been given an ID, for example through
		// performDragnDropChange.
		boolean frameIdFlag = false;
		Iterator iterator = editor.getCas().getAnnotationIndex(frameType).iterator();
		while (iterator.hasNext()) {
			AnnotationFS frame = (AnnotationFS) iterator.next();
			// Relies on renewPage having replaced null frame IDs with "", since equals is called
			// on the value itself.
			if (frame.getFeatureValueAsString(frameIDFeat).equals("")) {
				MessageDialog.openWarning(frameIDShell, "Warning",
						"ID is missing for frame with start =  " + frame.getBegin() + ".");
				frameIdFlag = true;
				renewPage();
			}
		}
		if (frameIdFlag == false) {
			AnnotationFS selected = null;

			// If a visible frame is already selected in the editor, no frame is created and the
			// method only refreshes.
			if (this.editor.getSelectionOfVisibleAnnotations().size() > 0) {
				for (AnnotationFS anno : this.editor.getSelectionOfVisibleAnnotations()) {
					if (anno.getType().equals(frameType))
						selected = anno;
				}
			}

			CAS cas = editor.getCas();
			if (selected == null) {
				Point selection = editor.getActualSelectedText();
				// A missing or empty selection returns before the refresh.
				if (selection != null && selection.x != selection.y) {
					AnnotationFS anno = cas.createAnnotation(frameType, selection.x, selection.y);
					int position = anno.getEnd();
					// The character right after the selection must not be '.', '?' or '!'.
					// Example: in "He left." the selection [0,7) ends before '.', so only a
					// warning appears and nothing is added; [0,8) reaches the text end and is
					// added.
					if (position >= editor.getCas().getDocumentText().length()
							|| (editor.getCas().getDocumentText().charAt(position) != '.'
							&& editor.getCas().getDocumentText().charAt(position) != '?'
							&& editor.getCas().getDocumentText().charAt(position) != '!')) {
						editor.addAnnotation(anno);
					} else {
						MessageDialog.openWarning(frameShell, "Warning",
								"Please do not forget to mark the punctuation character.");
					}
				} else
					return;
			}

			renewPage();
		}
	}

	/* Creates speaker in frame. */
	public void createSpeaker() {
		// Check if ID has been assigned if Speaker is already in frame
		boolean speakerIDFlag = false;
		// Scans the cached speakerList, so it sees speakers as of the last renewPage; each speaker
		// with a null SpeakerID gets its own warning and blocks creation.
		Iterator iterator = speakerList.iterator();
		// Show warning if ID is missing
		while (iterator.hasNext()) {
			AnnotationFS speaker = (AnnotationFS) iterator.next();
			if (speaker.getFeatureValueAsString(speakerIDFeat) == null) {
				MessageDialog.openWarning(speakerShell, "Warning",
						"Please assign an ID to the speaker \"" + speaker.getFeatureValueAsString(speakerFeat)
								+ "\".");
				speakerIDFlag = true;

			}
		}
		if (speakerIDFlag == false) {

			AnnotationFS selected = null;

			if (this.editor.getSelectionOfVisibleAnnotations().size() > 0) {
				for (AnnotationFS anno : this.editor.getSelectionOfVisibleAnnotations()) {
					if (anno.getType().equals(speakerType))
						selected = anno;
				}
			}

			CAS cas = editor.getCas();

			if (selected == null) {
				Point selection = editor.getActualSelectedText();
				if (selection != null && selection.x != selection.y) {
					// The Speaker feature becomes the covered text and the ID starts as "0"; the
					// loops below replace the ID by that of every frame and every reported STWR
					// fully containing the span, so the last container checked wins. Example: a
					// speaker at [12,15) in frame [10,30) with FrameID "4" gets "4"; if it also
					// lies in a reported STWR with ID "9", it ends with "9".
					AnnotationFS anno = cas.createAnnotation(speakerType, selection.x, selection.y);

					anno.getFeatureValueAsString(speakerFeat);
					String speakerFeatValue = anno.getFeatureValueAsString(speakerFeat);
					speakerFeatValue = anno.getCoveredText();
					updateAnnotation(anno, speakerFeat, speakerFeatValue, true);
					updateAnnotation(anno, speakerIDFeat, "0", true);

					addAnnotation(anno);

					// get already assigned IDs for Speakers already in a frame
					for (AnnotationFS frame : frameList) {
						if ((anno.getBegin() >= frame.getBegin()) && (anno.getEnd() <= frame.getEnd())) {
							anno.getFeatureValueAsString(speakerFeat);
							addAnnotation(anno);
							updateAnnotation(anno, speakerIDFeat, frame.getFeatureValueAsString(frameIDFeat), true);
						}
					}
					for (AnnotationFS stwr : stwrList) {
						if ((anno.getBegin() >= stwr.getBegin()) && (anno.getEnd() <= stwr.getEnd())) {
							// Only an R type exactly equal to "reported" links; combinations such
							// as "direct reported" do not.
							if (REPORTED.equals(stwr.getFeatureValueAsString(rTypeFeat))) {
								anno.getFeatureValueAsString(speakerFeat);
								addAnnotation(anno);
								updateAnnotation(anno, speakerIDFeat, stwr.getFeatureValueAsString(stwrIDFeat),
										true);
							}
						}
					}
				} else
					return;
				
			}
			renewPage();
		}
	}

	/*
	 * Creates speaker outside frame. if speaker is added outside a frame,
	 * affected frame IDs will be added to Speaker ID
	 */
	public void createSpeakerOutsideFrame(AnnotationFS selected) {

		// Works on the first speaker selected in the editor and adds selected's FrameID: a null or
		// "0" ID is replaced, an ID already in the list gives a warning, and any other ID is
		// extended. Example: ID "2 5" with frame "7" becomes "2 5 7", while frame "5" triggers the
		// warning.
		List<AnnotationFS> speakerSelection = this.editor.getCurrentSelectionOfType(speakerType);
		String concatenatedId = "";
		if (speakerSelection != null && speakerSelection.size() > 0) {
			AnnotationFS anno = speakerSelection.get(0);
			if (anno.getFeatureValueAsString(speakerIDFeat) == null) {
				concatenatedId = selected.getFeatureValueAsString(frameIDFeat);
				updateAnnotation(anno, speakerIDFeat, concatenatedId, true);
			} else if (anno.getFeatureValueAsString(speakerIDFeat)
					.matches(".* " + selected.getFeatureValueAsString(frameIDFeat) + " .*")
					|| anno.getFeatureValueAsString(speakerIDFeat)
							.matches(selected.getFeatureValueAsString(frameIDFeat) + " .*")
					|| anno.getFeatureValueAsString(speakerIDFeat)
							.matches(".* " + selected.getFeatureValueAsString(frameIDFeat))
					|| anno.getFeatureValueAsString(speakerIDFeat)
							.matches(selected.getFeatureValueAsString(frameIDFeat))) {
				MessageDialog.openWarning(speakerOutsideFrameShell, "Warning",
						"The speaker already has the ID " + selected.getFeatureValueAsString(frameIDFeat) + ".");
			} else if (anno.getFeatureValueAsString(speakerIDFeat).equals("0")) {
				concatenatedId = selected.getFeatureValueAsString(frameIDFeat);
				updateAnnotation(anno, speakerIDFeat, concatenatedId, true);

			} else {
				concatenatedId = anno.getFeatureValueAsString(speakerIDFeat) + " "
						+ selected.getFeatureValueAsString(frameIDFeat);
				updateAnnotation(anno, speakerIDFeat, concatenatedId, true);
			}
		}
		// The refresh runs even when no speaker is selected.
		renewPage();
	}

	/*
	 * Creates speaker outside STWR if speaker is added outside a STWR, affected
	 * STWR IDs will be added to Speaker ID
	 */
	public void createSpeakerOutsideStwr(AnnotationFS selected) {

		// Same rules as createSpeakerOutsideFrame, using selected's StwrID; frame and STWR IDs
		// share one space-separated SpeakerID list.
		List<AnnotationFS> speakerSelection = this.editor.getCurrentSelectionOfType(speakerType);
		String concatenatedId = "";
		if (speakerSelection != null && speakerSelection.size() > 0) {
			AnnotationFS anno = speakerSelection.get(0);
			if (anno.getFeatureValueAsString(speakerIDFeat) == null) {
				concatenatedId = selected.getFeatureValueAsString(stwrIDFeat);
				updateAnnotation(anno, speakerIDFeat, concatenatedId, true);
			} else if (anno.getFeatureValueAsString(speakerIDFeat)
					.matches(".* " + selected.getFeatureValueAsString(stwrIDFeat) + " .*")
					|| anno.getFeatureValueAsString(speakerIDFeat)
							.matches(selected.getFeatureValueAsString(stwrIDFeat) + " .*")
					|| anno.getFeatureValueAsString(speakerIDFeat)
							.matches(".* " + selected.getFeatureValueAsString(stwrIDFeat))
					|| anno.getFeatureValueAsString(speakerIDFeat)
							.matches(selected.getFeatureValueAsString(stwrIDFeat))) {
				MessageDialog.openWarning(speakerOutsideStwrShell, "Warning",
						"The speaker already has the ID " + selected.getFeatureValueAsString(stwrIDFeat) + ".");
			} else if (anno.getFeatureValueAsString(speakerIDFeat).equals("0")) {
				concatenatedId = selected.getFeatureValueAsString(stwrIDFeat);
				updateAnnotation(anno, speakerIDFeat, concatenatedId, true);

			} else {
				concatenatedId = anno.getFeatureValueAsString(speakerIDFeat) + " "
						+ selected.getFeatureValueAsString(stwrIDFeat);
				updateAnnotation(anno, speakerIDFeat, concatenatedId, true);
			}
		}
		renewPage();
	}

	/* Creates expression in frame and reported STWR. */
	public void createExpression() {
		// The counters tally containers that do not fully enclose the new span; when both equal
		// their list sizes, none does and the warning follows. Example: three frames and two
		// reported STWRs, none enclosing, give 3 and 2 and the warning; with no frames and no
		// reported STWRs both are 0 and the warning shows too.
		int frameCounter = 0;
		int repCounter = 0;

		AnnotationFS selected = null;

		// An intExpression already selected in the editor suppresses creation.
		if (this.editor.getSelectionOfVisibleAnnotations().size() > 0) {
			for (AnnotationFS anno : this.editor.getSelectionOfVisibleAnnotations()) {
				if (anno.getType().equals(expressionType))
					selected = anno;
			}
		}

		CAS cas = editor.getCas();

		if (selected == null) {
			Point selection = editor.getActualSelectedText();
			if (selection != null && selection.x != selection.y) {
				// The IntExpression feature gets the covered text. The annotation reaches the
				// editor only inside an enclosing frame or reported STWR, and its ID comes from
				// the last such container, reported STWRs being checked after frames.
				AnnotationFS anno = cas.createAnnotation(expressionType, selection.x, selection.y);
				anno.getFeatureValueAsString(expressionFeat);
				String expFeatValue = anno.getFeatureValueAsString(expressionFeat);
				expFeatValue = anno.getCoveredText();
				updateAnnotation(anno, expressionFeat, expFeatValue, true);

				for (AnnotationFS frame : frameList) {
					if ((anno.getBegin() >= frame.getBegin()) && (anno.getEnd() <= frame.getEnd())) {
						anno.getFeatureValueAsString(expressionFeat);
						updateAnnotation(anno, expressionIDFeat, frame.getFeatureValueAsString(frameIDFeat), true);
						addAnnotation(anno);
					} else
						frameCounter = frameCounter + 1;
				}

				ArrayList<AnnotationFS> repAnnoList = getReportedAnno(stwrList);
				for (AnnotationFS repAnno : repAnnoList) {
					if ((anno.getBegin() >= repAnno.getBegin()) && (anno.getEnd() <= repAnno.getEnd())) {
						anno.getFeatureValueAsString(expressionFeat);
						updateAnnotation(anno, expressionIDFeat, repAnno.getFeatureValueAsString(stwrIDFeat), true);
						addAnnotation(anno);
					} else
						repCounter = repCounter + 1;
				}

				if ((repCounter == repAnnoList.size()) && (frameCounter == frameList.size()))
					MessageDialog.openWarning(intExprShell, "Warning",
							"Please mark a string in a frame or in a reported STWR.");
			} else
				return;
		}
		renewPage();
	}

	public ArrayList<AnnotationFS> getReportedAnno(List<AnnotationFS> stwrList) {
		// Keeps only STWRs whose R type is exactly "reported", leaving out combinations that
		// include it; the parameter shadows the field of the same name.
		ArrayList<AnnotationFS> reportedList = new ArrayList<>();
		for (AnnotationFS stwr : stwrList) {
			if (REPORTED.equals(stwr.getFeatureValueAsString(rTypeFeat))) {
				reportedList.add(stwr);
			}
		}
		return reportedList;
	}

	/* Creates speech STWR. */
	public void createSpeech() {
		// Order matters: medium flags are reset, an R type must already be chosen through
		// createDir and its siblings or createTypeAmbig, the STWR is created, and speechFlag is
		// set only right before renewPage, whose createTableViewer writes "speech" into the new
		// STWR's null Medium and clears the flag.
		ambigMediumDialog.speechFlag = false;
		ambigMediumDialog.thoughtFlag = false;
		ambigMediumDialog.writingFlag = false;

		speechFlag = false;
		thoughtFlag = false;
		writingFlag = false;

		// Either a single type flag of this view or any ambiguous flag of the R type dialog
		// satisfies this check.
		if ((dirFlag == false) && (indFlag == false) && (freeIndFlag == false) && (repFlag == false)
				&& (ambigRTypeDialog.dirFlag == false) && (ambigRTypeDialog.indirFlag == false)
				&& (ambigRTypeDialog.freeIndFlag == false) && (ambigRTypeDialog.repFlag == false)) {
			MessageDialog.openWarning(speechShell, "Warning", "Please choose a type first.");
		} else
			// creates STWR annotation
			// check if punctuation char is included in annotation
			{
				// Uses the widget's selection, not editor.getActualSelectedText as createFrame
				// does; a zero-length selection skips creation without a warning.
				Point selection = editor.getWidget().getSelection();
				if (selection != null && selection.y - selection.x > 0) {
					AnnotationFS stwrAnno = editor.getCas().createAnnotation(stwrType, selection.x, selection.y);
					int position = stwrAnno.getEnd();
					// Same punctuation rule as createFrame: '.', '?' or '!' right after the
					// selection means the STWR is not added.
					if (position >= editor.getCas().getDocumentText().length()
							|| (editor.getCas().getDocumentText().charAt(position) != '.'
							&& editor.getCas().getDocumentText().charAt(position) != '?'
							&& editor.getCas().getDocumentText().charAt(position) != '!')) {
						editor.addAnnotation(stwrAnno);
					} else {
						MessageDialog.openWarning(speechPunctShell, "Warning",
								"Please do not forget to mark the punctuation character.");
					}
				}
			}
		speechFlag = true;
		renewPage();
	}

	/* Creates thought STWR. */
	public void createThought() {
		// Same flow as createSpeech, except that it sets thoughtFlag, so createTableViewer writes
		// "thought", and it uses its own warning shells.
		ambigMediumDialog.speechFlag = false;
		ambigMediumDialog.thoughtFlag = false;
		ambigMediumDialog.writingFlag = false;

		speechFlag = false;
		thoughtFlag = false;
		writingFlag = false;

		if ((dirFlag == false) && (indFlag == false) && (freeIndFlag == false) && (repFlag == false)
				&& (ambigRTypeDialog.dirFlag == false) && (ambigRTypeDialog.indirFlag == false)
				&& (ambigRTypeDialog.freeIndFlag == false) && (ambigRTypeDialog.repFlag == false)) {
			MessageDialog.openWarning(thoughtShell, "Warning", "Please choose a type first.");
		} else
			// creates STWR annotation
			// check if punctuation char is included in annotation
			{
				Point selection = editor.getWidget().getSelection();
				if (selection != null && selection.y - selection.x > 0) {
					AnnotationFS stwrAnno = editor.getCas().createAnnotation(stwrType, selection.x, selection.y);
					int position = stwrAnno.getEnd();
					if (position >= editor.getCas().getDocumentText().length()
							|| (editor.getCas().getDocumentText().charAt(position) != '.'
							&& editor.getCas().getDocumentText().charAt(position) != '?'
							&& editor.getCas().getDocumentText().charAt(position) != '!')) {
						editor.addAnnotation(stwrAnno);
					} else {
						MessageDialog.openWarning(thoughtPunctShell, "Warning",
								"Please do not forget to mark the punctuation character.");
					}
				}
			}
		thoughtFlag = true;
		renewPage();
	}

	/* Creates writing STWR. */
	public void createWriting() {
		// Same flow as createSpeech, except that it sets writingFlag, so createTableViewer writes
		// "writing".
		ambigMediumDialog.speechFlag = false;
		ambigMediumDialog.thoughtFlag = false;
		ambigMediumDialog.writingFlag = false;

		speechFlag = false;
		thoughtFlag = false;
		writingFlag = false;

		if ((dirFlag == false) && (indFlag == false) && (freeIndFlag == false) && (repFlag == false)
				&& (ambigRTypeDialog.dirFlag == false) && (ambigRTypeDialog.indirFlag == false)
				&& (ambigRTypeDialog.freeIndFlag == false) && (ambigRTypeDialog.repFlag == false)) {
			MessageDialog.openWarning(writingShell, "Warning", "Please choose a type first.");
		} else
			// creates STWR annotation
			// check if punctuation char is included in annotation
			{
				Point selection = editor.getWidget().getSelection();
				if (selection != null && selection.y - selection.x > 0) {
					AnnotationFS stwrAnno = editor.getCas().createAnnotation(stwrType, selection.x, selection.y);
					int position = stwrAnno.getEnd();
					if (position >= editor.getCas().getDocumentText().length()
							|| (editor.getCas().getDocumentText().charAt(position) != '.'
							&& editor.getCas().getDocumentText().charAt(position) != '?'
							&& editor.getCas().getDocumentText().charAt(position) != '!')) {
						editor.addAnnotation(stwrAnno);
					} else {
						MessageDialog.openWarning(writingPunctShell, "Warning",
								"Please do not forget to mark the punctuation character.");
					}
				}
			}
		writingFlag = true;
		renewPage();
	}

	/* Creates reports with ambiguous R type. */
	public void createTypeAmbig() {
		// Reads the flags the dialog left once open returns; with none set it warns and closes.
		// The branches below keep the chosen flags set, so the combination waits for the next STWR
		// creation, where createTableViewer maps it to a string such as "direct freeIndirect" and
		// clears it. createDir and its siblings clear these flags again.
		ambigRTypeDialog.open();
		if ((ambigRTypeDialog.dirFlag == false) && (ambigRTypeDialog.indirFlag == false)
				&& (ambigRTypeDialog.freeIndFlag == false) && (ambigRTypeDialog.repFlag == false)) {
			MessageDialog.openWarning(rTypeAmbigShell, "Warning", "Please choose a type.");
			ambigRTypeDialog.close();
		}
		// check for ambiguous R types
		else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.indirFlag == true)
				&& (ambigRTypeDialog.freeIndFlag == true) && (ambigRTypeDialog.repFlag == true)) {
			ambigRTypeDialog.dirFlag = true;
			ambigRTypeDialog.indirFlag = true;
			ambigRTypeDialog.freeIndFlag = true;
			ambigRTypeDialog.repFlag = true;
		} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.indirFlag == true)
				&& (ambigRTypeDialog.freeIndFlag == true)) {
			ambigRTypeDialog.dirFlag = true;
			ambigRTypeDialog.indirFlag = true;
			ambigRTypeDialog.freeIndFlag = true;
		} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.indirFlag == true)
				&& (ambigRTypeDialog.repFlag == true)) {
			ambigRTypeDialog.dirFlag = true;
			ambigRTypeDialog.indirFlag = true;
			ambigRTypeDialog.repFlag = true;
		} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.freeIndFlag == true)
				&& (ambigRTypeDialog.repFlag == true)) {
			ambigRTypeDialog.dirFlag = true;
			ambigRTypeDialog.freeIndFlag = true;
			ambigRTypeDialog.repFlag = true;
		} else if ((ambigRTypeDialog.indirFlag == true) && (ambigRTypeDialog.freeIndFlag == true)
				&& (ambigRTypeDialog.repFlag == true)) {
			ambigRTypeDialog.indirFlag = true;
			ambigRTypeDialog.freeIndFlag = true;
			ambigRTypeDialog.repFlag = true;
		} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.indirFlag == true)) {
			ambigRTypeDialog.dirFlag = true;
			ambigRTypeDialog.indirFlag = true;
		} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.freeIndFlag == true)) {
			ambigRTypeDialog.dirFlag = true;
			ambigRTypeDialog.freeIndFlag = true;
		} else if ((ambigRTypeDialog.dirFlag == true) && (ambigRTypeDialog.repFlag == true)) {
			ambigRTypeDialog.dirFlag = true;
			ambigRTypeDialog.repFlag = true;
		} else if ((ambigRTypeDialog.indirFlag == true) && (ambigRTypeDialog.repFlag == true)) {
			ambigRTypeDialog.indirFlag = true;
			ambigRTypeDialog.repFlag = true;
		} else if ((ambigRTypeDialog.indirFlag == true) && (ambigRTypeDialog.freeIndFlag == true)) {
			ambigRTypeDialog.indirFlag = true;
			ambigRTypeDialog.freeIndFlag = true;
		} else if ((ambigRTypeDialog.freeIndFlag == true) && (ambigRTypeDialog.repFlag == true)) {
			ambigRTypeDialog.freeIndFlag = true;
			ambigRTypeDialog.repFlag = true;
		}
		ambigRTypeDialog.close();
		renewPage();
	}

	/* Creates speeches with ambiguous medium. */
	public void createMediumAmbig() {
		// Requires a chosen R type, takes a medium combination from its dialog and creates an STWR
		// from the widget selection under the same punctuation rule. The view's single medium
		// flags are cleared first, so createTableViewer uses the dialog's combination.
		speechFlag = false;
		thoughtFlag = false;
		writingFlag = false;

		if ((dirFlag == false) && (indFlag == false) && (freeIndFlag == false) && (repFlag == false)
				&& (ambigRTypeDialog.dirFlag == false) && (ambigRTypeDialog.indirFlag == false)
				&& (ambigRTypeDialog.freeIndFlag == false) && (ambigRTypeDialog.repFlag == false)) {
			MessageDialog.openWarning(mediumAmbigShell, "Warning", "Please choose a type first.");
		} else {
			// Values come from the dialog's public flags once open returns; with none set a
			// warning appears and nothing is created.
			ambigMediumDialog.open();
			if ((ambigMediumDialog.speechFlag == false) && (ambigMediumDialog.thoughtFlag == false)
					&& (ambigMediumDialog.writingFlag == false)) {
				MessageDialog.openWarning(mediumAmbigShell, "Warning", "Please choose a medium.");
				ambigMediumDialog.close();
			} else {
				if ((ambigMediumDialog.speechFlag == true) && (ambigMediumDialog.thoughtFlag == true)
						&& (ambigMediumDialog.writingFlag == true)) {
					ambigMediumDialog.speechFlag = true;
					ambigMediumDialog.thoughtFlag = true;
					ambigMediumDialog.writingFlag = true;
				} else if ((ambigMediumDialog.speechFlag == true) && (ambigMediumDialog.thoughtFlag == true)) {
					ambigMediumDialog.speechFlag = true;
					ambigMediumDialog.thoughtFlag = true;
				} else if ((ambigMediumDialog.speechFlag == true) && (ambigMediumDialog.writingFlag == true)) {
					ambigMediumDialog.speechFlag = true;
					ambigMediumDialog.writingFlag = true;
				} else if ((ambigMediumDialog.thoughtFlag == true) && (ambigMediumDialog.writingFlag == true)) {
					ambigMediumDialog.thoughtFlag = true;
					ambigMediumDialog.writingFlag = true;
				}

				// creates STWR annotation
				// check if punctuation char is included in annotation
				Point selection = editor.getWidget().getSelection();
				if (selection != null && selection.y - selection.x > 0) {
					AnnotationFS stwrAnno = editor.getCas().createAnnotation(stwrType, selection.x, selection.y);
					int position = stwrAnno.getEnd();
					if (position >= editor.getCas().getDocumentText().length()
							|| (editor.getCas().getDocumentText().charAt(position) != '.'
							&& editor.getCas().getDocumentText().charAt(position) != '?'
							&& editor.getCas().getDocumentText().charAt(position) != '!')) {
						editor.addAnnotation(stwrAnno);
					} else {
						MessageDialog.openWarning(mediumPunctAmbigShell, "Warning",
								"Please do not forget to mark the punctuation character.");
					}
				}
			}
		}
		// The dialog is closed on every path, and renewPage then writes the combination into the
		// new STWR's Medium.
		ambigMediumDialog.close();
		renewPage();
	}

	/*
	 * METADATA
	 */

	public void createEditMetadata() {
		// Opens the edit dialog only when setMetadataMap found a complete metadata annotation.
		// Names and values go over as two lists in HashMap iteration order, not the order in which
		// setMetadataMap inserted them.
		setMetadataMap();
		if (!metadataMap.isEmpty()) {
			getMetadataMapKeys();
			getMetadataMapValues();
			new EditMetadataDialog(this, metadataNameList, metadataFValList);
			// The dialog is built with this view and both lists, then started through its static
			// main.
			EditMetadataDialog.main(null);
		}
		renewPage();
	}

	public List<String> getMetadataMapKeys() {
		// Clears and refills the shared metadataNameList and returns that same object.
		metadataNameList.clear();
		for (String k : getMetadataMap().keySet()) {
			metadataNameList.add(k);
		}
		return metadataNameList;
	}

	public List<String> getMetadataMapValues() {
		// Same as getMetadataMapKeys for the values, rebuilt from the same map.
		metadataFValList.clear();
		for (String k : getMetadataMap().values()) {
			metadataFValList.add(k);
		}
		return metadataFValList;
	}

	public void setMetadataMap() {
		// Starts from an empty map. Each metadata annotation with all sixteen features non-null
		// writes the same sixteen keys, so with several complete ones the last in index order
		// wins; each incomplete one shows a warning. No metadata at all gives the "not defined"
		// warning and leaves the map empty, which keeps createEditMetadata from opening its
		// dialog.
		metadataMap.clear();
		String id;
		String origFile;
		String year;
		String decade;
		String corpuspart;
		String title;
		String author;
		String fictional;
		String textlength;
		String sampleID;
		String narrative;
		String textType;
		String periodical;
		String name;
		String timestamp;
		String version;

		if (editor.getCas().getAnnotationIndex(metadataType).size() != 0) {
			for (AnnotationFS anno : editor.getCas().getAnnotationIndex(metadataType)) {
				// first checks if metadata is defined before showing it
				if (anno.getFeatureValueAsString(idFeat) != null && anno.getFeatureValueAsString(origFileFeat) != null
						&& anno.getFeatureValueAsString(yearFeat) != null
						&& anno.getFeatureValueAsString(decadeFeat) != null
						&& anno.getFeatureValueAsString(corpuspartFeat) != null
						&& anno.getFeatureValueAsString(titleFeat) != null
						&& anno.getFeatureValueAsString(authorFeat) != null
						&& anno.getFeatureValueAsString(fictionalFeat) != null
						&& anno.getFeatureValueAsString(textlengthFeat) != null
						&& anno.getFeatureValueAsString(sampleIDFeat) != null
						&& anno.getFeatureValueAsString(narrativeFeat) != null
						&& anno.getFeatureValueAsString(textTypeFeat) != null
						&& anno.getFeatureValueAsString(periodicalFeat) != null
						&& anno.getFeatureValueAsString(nameFeat) != null
						&& anno.getFeatureValueAsString(timeStampFeat) != null
						&& anno.getFeatureValueAsString(versionFeat) != null) {
					id = anno.getFeatureValueAsString(idFeat);
					origFile = anno.getFeatureValueAsString(origFileFeat);
					year = anno.getFeatureValueAsString(yearFeat);
					decade = anno.getFeatureValueAsString(decadeFeat);
					corpuspart = anno.getFeatureValueAsString(corpuspartFeat);
					title = anno.getFeatureValueAsString(titleFeat);
					author = anno.getFeatureValueAsString(authorFeat);
					fictional = anno.getFeatureValueAsString(fictionalFeat);
					textlength = anno.getFeatureValueAsString(textlengthFeat);
					sampleID = anno.getFeatureValueAsString(sampleIDFeat);
					narrative = anno.getFeatureValueAsString(narrativeFeat);
					textType = anno.getFeatureValueAsString(textTypeFeat);
					periodical = anno.getFeatureValueAsString(periodicalFeat);
					name = anno.getFeatureValueAsString(nameFeat);
					timestamp = anno.getFeatureValueAsString(timeStampFeat);
					version = anno.getFeatureValueAsString(versionFeat);

					// Keys are the short feature names used in the @UIMAInfo fields above.
					metadataMap.put("Id", id);
					metadataMap.put("OrigFile", origFile);
					metadataMap.put("Year", year);
					metadataMap.put("Decade", decade);
					metadataMap.put("Corpuspart", corpuspart);
					metadataMap.put("Title", title);
					metadataMap.put("Author", author);
					metadataMap.put("Fictional", fictional);
					metadataMap.put("Textlength", textlength);
					metadataMap.put("SampleID", sampleID);
					metadataMap.put("Narrative", narrative);
					metadataMap.put("TextType", textType);
					metadataMap.put("Periodical", periodical);
					metadataMap.put("Name", name);
					metadataMap.put("Timestamp", timestamp);
					metadataMap.put("Version", version);

				} else
					MessageDialog.openWarning(metadataIncompleteShell, "Warning", "Metadata is incomplete.");
			}
		} else
			MessageDialog.openWarning(metadataDefinedShell, "Warning", "Metadata is not defined.");
	}

	public HashMap<String, String> getMetadataMap() {
		return metadataMap;
	}

	public void setTitleInput(String value) {
		// Writes to every metadata annotation in the CAS, not only the first; no refresh follows.
		// The set...Input methods below follow the same pattern for their own feature.
		for (AnnotationFS anno : editor.getCas().getAnnotationIndex(metadataType)) {
			anno.setFeatureValueFromString(titleFeat, value);
		}
	}

	public void setAuthorInput(String value) {
		for (AnnotationFS anno : editor.getCas().getAnnotationIndex(metadataType)) {
			anno.setFeatureValueFromString(authorFeat, value);
		}
	}

	public void setCorpuspartInput(String value) {
		for (AnnotationFS anno : editor.getCas().getAnnotationIndex(metadataType)) {
			anno.setFeatureValueFromString(corpuspartFeat, value);
		}
	}

	public void setFictionalInput(String value) {
		for (AnnotationFS anno : editor.getCas().getAnnotationIndex(metadataType)) {
			anno.setFeatureValueFromString(fictionalFeat, value);
		}
	}

	public void setNarrativeInput(String value) {
		for (AnnotationFS anno : editor.getCas().getAnnotationIndex(metadataType)) {
			anno.setFeatureValueFromString(narrativeFeat, value);
		}
	}

	public void setTextTypeInput(String value) {
		for (AnnotationFS anno : editor.getCas().getAnnotationIndex(metadataType)) {
			anno.setFeatureValueFromString(textTypeFeat, value);
		}
	}

	/* Used to set boolean flags. */
	public void createDir() {
		// Clears every single and ambiguous R type flag before setting one, so a single choice
		// replaces any dialog combination; the flag waits for the next STWR creation.
		ambigRTypeDialog.dirFlag = false;
		ambigRTypeDialog.indirFlag = false;
		ambigRTypeDialog.freeIndFlag = false;
		ambigRTypeDialog.repFlag = false;

		dirFlag = false;
		indFlag = false;
		freeIndFlag = false;
		repFlag = false;

		dirFlag = true;
	}

	/* Used to set boolean flags. */
	public void createInd() {
		// Same reset as createDir, selecting indirect.
		ambigRTypeDialog.dirFlag = false;
		ambigRTypeDialog.indirFlag = false;
		ambigRTypeDialog.freeIndFlag = false;
		ambigRTypeDialog.repFlag = false;

		dirFlag = false;
		indFlag = false;
		freeIndFlag = false;
		repFlag = false;

		indFlag = true;
	}

	/* Used to set boolean flags. */
	public void createFreeInd() {
		// Same reset as createDir, selecting freeIndirect.
		ambigRTypeDialog.dirFlag = false;
		ambigRTypeDialog.indirFlag = false;
		ambigRTypeDialog.freeIndFlag = false;
		ambigRTypeDialog.repFlag = false;

		dirFlag = false;
		indFlag = false;
		freeIndFlag = false;
		repFlag = false;

		freeIndFlag = true;
	}

	/* Used to set boolean flags. */
	public void createRep() {
		// Same reset as createDir, selecting reported.
		ambigRTypeDialog.dirFlag = false;
		ambigRTypeDialog.indirFlag = false;
		ambigRTypeDialog.freeIndFlag = false;
		ambigRTypeDialog.repFlag = false;

		dirFlag = false;
		indFlag = false;
		freeIndFlag = false;
		repFlag = false;

		repFlag = true;
	}

	/* For FrameView */
	public String determineStart(AnnotationFS anno) {
		// Begin offset as decimal text, e.g. 42 becomes "42".
		return Integer.toString(anno.getBegin());
	}

	/* For FrameView */
	public String determineFrame(AnnotationFS anno) {
		return anno.getFeatureValueAsString(frameFeat);
	}

	/* For FrameView */
	public String determinePos(AnnotationFS anno) {
		// Falls back to "start", matching the default createTableViewer writes.
		String featureValue = anno.getFeatureValueAsString(posFeat);
		if (featureValue == null) {
			return "start";
		}
		return featureValue;
	}

	/* For FrameView */
	public String determineFrameID(AnnotationFS anno) {
		return anno.getFeatureValueAsString(frameIDFeat);
	}

	/* For FrameView */
	public String determineFrameNote(AnnotationFS anno) {
		return anno.getFeatureValueAsString(frameNoteFeat);
	}

	/* For STWRView */
	public String determineStwr(AnnotationFS anno) {
		return anno.getFeatureValueAsString(stwrFeat);
	}

	/* For STWRView */
	public String determineRType(AnnotationFS anno) {
		return anno.getFeatureValueAsString(rTypeFeat);
	}

	/* For STWRView */
	public String determineMedium(AnnotationFS anno) {
		return anno.getFeatureValueAsString(mediumFeat);
	}

	/* For STWRView */
	public String determineLevel(AnnotationFS anno) {
		// Falls back to "1", matching the default createTableViewer writes.
		String featureValue = anno.getFeatureValueAsString(levelFeat);
		if (featureValue == null) {
			return LVL1;
		}
		return featureValue;
	}

	/* For STWRView */
	public String determineNonFact(AnnotationFS anno) {
		// An unset NonFact shows as the empty string here, while createTableViewer stores a single
		// space.
		String featureValue = anno.getFeatureValueAsString(nonFactFeat);
		if (featureValue == null) {
			return "";
		}
		return featureValue;
	}

	/* For STWRView */
	public String determinePrag(AnnotationFS anno) {
		String featureValue = anno.getFeatureValueAsString(pragFeat);
		if (featureValue == null) {
			return "";
		}
		return featureValue;
	}

	/* For STWRView */
	public String determineBorder(AnnotationFS anno) {
		String featureValue = anno.getFeatureValueAsString(borderFeat);
		if (featureValue == null) {
			return "";
		}
		return featureValue;
	}

	/* For STWRView */
	public String determineMetaph(AnnotationFS anno) {
		String featureValue = anno.getFeatureValueAsString(metaphFeat);
		if (featureValue == null) {
			return "";
		}
		return featureValue;
	}

	/* For STWRView */
	public String determineStwrNote(AnnotationFS anno) {
		// No fallback: an unset note is returned as null.
		return anno.getFeatureValueAsString(stwrNoteFeat);
	}

	/* For STWRView to check for ID existence */
	public String determineStwrID(AnnotationFS anno) {
		return anno.getFeatureValueAsString(stwrIDFeat);
	}

	/* For STWRView and FrameView */
	public String getCoveredText(AnnotationFS anno) {
		return anno.getCoveredText();
	}

	/* Highlights the STWR following the first given annotation, then deletes the annotations */
	public void deleteAnnotations(List<AnnotationFS> annos) {
		// Only the first annotation decides what is highlighted, so the list must not be empty. If
		// it is in stwrList and not last, the next STWR is highlighted and selected before all
		// given annotations are removed. Example: stwrList A, B, C with annos starting at B
		// highlights C; starting at C highlights nothing.
		AnnotationFS anno = annos.get(0);
		int i = 0;
		for (AnnotationFS stwrAnno : stwrList) {
			if (stwrAnno.equals(anno) && (i + 1) < stwrList.size()) {
				// highlightRange takes a begin and a length, hence end minus begin.
				editor.highlightRange(stwrList.get(i + 1).getBegin(),
						stwrList.get(i + 1).getEnd() - stwrList.get(i + 1).getBegin(), true);
				IStructuredSelection sel = new StructuredSelection(stwrList.get(i + 1));
				this.rwViewComposite.refreshSelection(sel);
			}
			i++;
		}
		deleteAnnotations(annos.toArray(new AnnotationFS[0]));
	}

	/* For STWRView, creates String with all linked speakers */
	public String determineStwrSpeaker(AnnotationFS anno) {
		// Collects the Speaker text of every speaker whose SpeakerID, split on spaces, contains
		// this STWR's ID, and joins them with "/". Example: speakers "the king" with ID "3" and
		// "the queen" with "1 3" give "the king/the queen" for STWR 3; no match gives "".
		ArrayList<String> speakerArrayList = new ArrayList<String>();
		for (AnnotationFS speakerAnno : this.speakerList) {
			if (speakerAnno.getFeatureValueAsString(speakerIDFeat) == null) {
				continue;
			}
			if (speakerAnno.getFeatureValueAsString(speakerIDFeat).contains(" ")) {
				String[] speakerIDList = speakerAnno.getFeatureValueAsString(speakerIDFeat).split(" ");
				for (String s : speakerIDList) {
					if (s.equals(anno.getFeatureValueAsString(stwrIDFeat))) {
						speakerArrayList.add(speakerAnno.getFeatureValueAsString(speakerFeat));
					}
				}
			} else if (speakerAnno.getFeatureValueAsString(speakerIDFeat)
					.equals(anno.getFeatureValueAsString(stwrIDFeat))) {
				speakerArrayList.add(speakerAnno.getFeatureValueAsString(speakerFeat));
			}
		}
		return String.join("/", speakerArrayList);
	}

	/* For FrameView, creates String with all linked speakers */
	public String determineFrameSpeaker(AnnotationFS anno) {
		// Same as determineStwrSpeaker but against the FrameID; IDs are compared as plain strings,
		// so a speaker whose list holds "3" is listed for any frame whose FrameID is "3".
		ArrayList<String> speakerArrayList = new ArrayList<String>();
		for (AnnotationFS speakerAnno : this.speakerList) {
			if (speakerAnno.getFeatureValueAsString(speakerIDFeat) == null) {
				continue;
			}
			if (speakerAnno.getFeatureValueAsString(speakerIDFeat).contains(" ")) {
				String[] speakerIDList = speakerAnno.getFeatureValueAsString(speakerIDFeat).split(" ");
				for (String s : speakerIDList) {
					if (s.equals(anno.getFeatureValueAsString(frameIDFeat))) {
						speakerArrayList.add(speakerAnno.getFeatureValueAsString(speakerFeat));
					}
				}
			} else if (speakerAnno.getFeatureValueAsString(speakerIDFeat)
					.equals(anno.getFeatureValueAsString(frameIDFeat))) {
				speakerArrayList.add(speakerAnno.getFeatureValueAsString(speakerFeat));
			}
		}
		return String.join("/", speakerArrayList);
	}

	/* For FrameView */
	public void addFrameNote(List<AnnotationFS> annos) {
		// One input dialog per annotation, prefilled with its current note; OK writes the text and
		// refreshes, cancel leaves that annotation alone and moves on.
		for (final AnnotationFS anno : annos) {
			InputDialog dlg = new InputDialog(Display.getCurrent().getActiveShell(), "", "Enter a note",
					anno.getFeatureValueAsString(frameNoteFeat), null);
			if (dlg.open() == Window.OK) {
				updateAnnotation(anno, frameNoteFeat, dlg.getValue(), false);
				renewPage();
			}
		}
	}

	/* For FrameView */
	public void togglePos(List<AnnotationFS> annos) {
		// Cycles start, mid, end and back to start; any other value becomes "start". Pos must be
		// non-null for the string switch, which renewPage ensures. renewPage runs once per
		// annotation, rebuilding all lists each time.
		for (AnnotationFS anno : annos) {
			String posValue = anno.getFeatureValueAsString(posFeat);
			switch (posValue) {
			case "start":
				posValue = "mid";
				break;
			case "mid":
				posValue = "end";
				break;
			default:
				posValue = "start";
			}
			updateAnnotation(anno, posFeat, posValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void toggleRType(List<AnnotationFS> annos) {
		// Steps through fifteen values: the four single types, then the combinations from four-way
		// down to pairs, ending with "indirect freeIndirect", which returns to "direct". Any other
		// value, such as "ruleFreeIndirect", becomes the four-way combination. RType must be
		// non-null for the switch.
		for (AnnotationFS anno : annos) {
			String rTypeValue = anno.getFeatureValueAsString(rTypeFeat);
			switch (rTypeValue) {
			case DIRECT:
				rTypeValue = INDIRECT;
				break;
			case INDIRECT:
				rTypeValue = FREEINDIRECT;
				break;
			case FREEINDIRECT:
				rTypeValue = REPORTED;
				break;
			case REPORTED:
				rTypeValue = DIRINDFREEINDREP;
				break;
			case DIRINDFREEINDREP:
				rTypeValue = DIRINDFREEIND;
				break;
			case DIRINDFREEIND:
				rTypeValue = DIRINDREP;
				break;
			case DIRINDREP:
				rTypeValue = DIRFREEINDREP;
				break;
			case DIRFREEINDREP:
				rTypeValue = INDFREEINDREP;
				break;
			case INDFREEINDREP:
				rTypeValue = DIRIND;
				break;
			case DIRIND:
				rTypeValue = DIRFREEIND;
				break;
			case DIRFREEIND:
				rTypeValue = DIRREP;
				break;
			case DIRREP:
				rTypeValue = INDREP;
				break;
			case INDREP:
				rTypeValue = FREEINDREP;
				break;
			case FREEINDREP:
				rTypeValue = INDFREEIND;
				break;
			case INDFREEIND:
				rTypeValue = DIRECT;
				break;
			default:
				rTypeValue = DIRINDFREEINDREP;
			}

			updateAnnotation(anno, rTypeFeat, rTypeValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void toggleMedium(List<AnnotationFS> annos) {
		// Seven-step cycle: speech, thought, writing, then the three-way combination and the three
		// pairs, back to speech; unknown values become the three-way combination. Example: "speech
		// writing" becomes "thought writing".
		for (AnnotationFS anno : annos) {
			String mediumValue = anno.getFeatureValueAsString(mediumFeat);
			switch (mediumValue) {
			case SPEECH:
				mediumValue = THOUGHT;
				break;
			case THOUGHT:
				mediumValue = WRITING;
				break;
			case WRITING:
				mediumValue = SPEECHTHOUGHTWRITING;
				break;
			case SPEECHTHOUGHTWRITING:
				mediumValue = SPEECHTHOUGHT;
				break;
			case SPEECHTHOUGHT:
				mediumValue = SPEECHWRITING;
				break;
			case SPEECHWRITING:
				mediumValue = THOUGHTWRITING;
				break;
			case THOUGHTWRITING:
				mediumValue = SPEECH;
				break;
			default:
				mediumValue = SPEECHTHOUGHTWRITING;
			}
			updateAnnotation(anno, mediumFeat, mediumValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void toggleLevel(List<AnnotationFS> annos) {
		// Counts up from "1" to "10", wraps to "-1", and "-1" continues to "1"; anything else
		// jumps to "10". Example: "9" becomes "10" and "10" becomes "-1".
		for (AnnotationFS anno : annos) {
			String levelValue = anno.getFeatureValueAsString(levelFeat);
			switch (levelValue) {
			case LVLM1:
				levelValue = LVL1;
				break;
			case LVL1:
				levelValue = LVL2;
				break;
			case LVL2:
				levelValue = LVL3;
				break;
			case LVL3:
				levelValue = LVL4;
				break;
			case LVL4:
				levelValue = LVL5;
				break;
			case LVL5:
				levelValue = LVL6;
				break;
			case LVL6:
				levelValue = LVL7;
				break;
			case LVL7:
				levelValue = LVL8;
				break;
			case LVL8:
				levelValue = LVL9;
				break;
			case LVL9:
				levelValue = LVL10;
				break;
			case LVL10:
				levelValue = LVLM1;
				break;
			default:
				levelValue = LVL10;
			}
			updateAnnotation(anno, levelFeat, levelValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void toggleLevelBack(List<AnnotationFS> annos) {
		// Inverse of toggleLevel on the eleven known values: "1" goes to "-1" and "-1" to "10";
		// anything else becomes "-1".
		for (AnnotationFS anno : annos) {
			String levelValue = anno.getFeatureValueAsString(levelFeat);
			switch (levelValue) {
			case LVLM1:
				levelValue = LVL10;
				break;
			case LVL1:
				levelValue = LVLM1;
				break;
			case LVL2:
				levelValue = LVL1;
				break;
			case LVL3:
				levelValue = LVL2;
				break;
			case LVL4:
				levelValue = LVL3;
				break;
			case LVL5:
				levelValue = LVL4;
				break;
			case LVL6:
				levelValue = LVL5;
				break;
			case LVL7:
				levelValue = LVL6;
				break;
			case LVL8:
				levelValue = LVL7;
				break;
			case LVL9:
				levelValue = LVL8;
				break;
			case LVL10:
				levelValue = LVL9;
				break;
			default:
				levelValue = LVLM1;
			}
			updateAnnotation(anno, levelFeat, levelValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void toggleNonFact(List<AnnotationFS> annos) {
		// Two states, "nonFact" and NULL, a single space. A null value counts as "nonFact", so it
		// flips to the space; any other text becomes "nonFact". Example: " " becomes "nonFact",
		// which becomes " " again.
		for (AnnotationFS anno : annos) {
			String nonFactValue = anno.getFeatureValueAsString(nonFactFeat);
			if (nonFactValue == null) {
				nonFactValue = "nonFact";
			}
			nonFactValue = nonFactValue.equals("nonFact") ? NULL : "nonFact";
			updateAnnotation(anno, nonFactFeat, nonFactValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void togglePrag(List<AnnotationFS> annos) {
		// Same two-state flip as toggleNonFact with "prag"; a null value ends as the single space.
		for (AnnotationFS anno : annos) {
			String pragValue = anno.getFeatureValueAsString(pragFeat);
			if (pragValue == null) {
				pragValue = "prag";
			}
			pragValue = pragValue.equals("prag") ? NULL : "prag";
			updateAnnotation(anno, pragFeat, pragValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void toggleBorder(List<AnnotationFS> annos) {
		// Cycles space, percept, state, unspec and back to the space; unknown values become the
		// space, and Border must be non-null for the switch.
		for (AnnotationFS anno : annos) {
			String borderValue = anno.getFeatureValueAsString(borderFeat);
			switch (borderValue) {
			case UNSPEC:
				borderValue = NULL;
				break;
			case NULL:
				borderValue = PERCEPT;
				break;
			case PERCEPT:
				borderValue = STATE;
				break;
			case STATE:
				borderValue = UNSPEC;
				break;
			default:
				borderValue = NULL;
			}
			updateAnnotation(anno, borderFeat, borderValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void toggleMetaph(List<AnnotationFS> annos) {
		// Same two-state flip as toggleNonFact with "metaph".
		for (AnnotationFS anno : annos) {
			String metaphValue = anno.getFeatureValueAsString(metaphFeat);
			if (metaphValue == null) {
				metaphValue = "metaph";
			}
			metaphValue = metaphValue.equals("metaph") ? NULL : "metaph";
			updateAnnotation(anno, metaphFeat, metaphValue, true);
			renewPage();
		}
	}

	/* For STWRView */
	public void changeToFreeIndirect(List<AnnotationFS> annos) {
		// Flips between "ruleFreeIndirect" and "freeIndirect": any value other than
		// "ruleFreeIndirect" becomes "ruleFreeIndirect", while null becomes "freeIndirect".
		// Example: "direct" turns into "ruleFreeIndirect", and a second call turns it into
		// "freeIndirect".
		for (AnnotationFS anno : annos) {
			String rTypeValue = anno.getFeatureValueAsString(rTypeFeat);
			if (rTypeValue == null) {
				rTypeValue = "ruleFreeIndirect";
			}
			rTypeValue = rTypeValue.equals("ruleFreeIndirect") ? FREEINDIRECT : "ruleFreeIndirect";
			updateAnnotation(anno, rTypeFeat, rTypeValue, true);
			int i = 0;
			// Then highlights and selects the STWR after this one in stwrList, as
			// deleteAnnotations does; the refresh waits until all annotations are handled.
			for (AnnotationFS stwrAnno : stwrList) {
				if (stwrAnno.equals(anno) && (i + 1) < stwrList.size()) {
					editor.highlightRange(stwrList.get(i + 1).getBegin(),
							stwrList.get(i + 1).getEnd() - stwrList.get(i + 1).getBegin(), true);
					IStructuredSelection sel = new StructuredSelection(stwrList.get(i + 1));
					this.rwViewComposite.refreshSelection(sel);
				}
				i++;
			}
		}
		renewPage();
	}

	/* For STWRView */
	public void addStwrNote(List<AnnotationFS> annos) {
		// Same dialog flow as addFrameNote, writing StwrNote.
		for (final AnnotationFS anno : annos) {
			InputDialog dlg = new InputDialog(Display.getCurrent().getActiveShell(), "", "Enter a note",
					anno.getFeatureValueAsString(stwrNoteFeat), null);
			if (dlg.open() == Window.OK) {
				updateAnnotation(anno, stwrNoteFeat, dlg.getValue(), false);
				renewPage();
			}
		}
	}

	/* For FrameView */
	public void goToAnnotation(List<AnnotationFS> annos) {
		// Only the first annotation is highlighted; null or empty input does nothing.
		if (annos == null || annos.isEmpty()) {
			return;
		}
		editor.highlightRange(annos.get(0).getBegin(), annos.get(0).getEnd() - annos.get(0).getBegin(), true);
	}

	/* Creates Metadata annotation. */
	public void createMetaAnno() {
		CAS cas = editor.getCas();
		// Spans the whole document text, from 0 to its length, and is appended to metaDataList so
		// createMetadata can use it without a rebuild.
		AnnotationFS metaDataAnno = cas.createAnnotation(metadataType, 0, editor.getCas().getDocumentText().length());
		addAnnotation(metaDataAnno);
		metaDataList.add(metaDataAnno);
	}

	/*
	 * checks if metadata annotation already exists, then fills it with
	 * information
	 */
	public void createMetadata() {
		String nameFeatString;
		String timestampValue;
		String versionValue;

		// metaDataList must already have been built by initModel; only its first entry is written,
		// whatever other metadata annotations exist.
		if (metaDataList.isEmpty()) {
			createMetaAnno();
		}
		rwMetadataDialog.open();
		// The stored name is kept unless the dialog set an annotator flag; the first flag set in
		// this order picks the label, and only that flag is cleared.
		nameFeatString = metaDataList.get(0).getFeatureValueAsString(nameFeat);
		if (rwMetadataDialog.abrunnerFlag == true) {
			nameFeatString = "annotator1";
			rwMetadataDialog.abrunnerFlag = false;
		} else if (rwMetadataDialog.lweimerFlag == true) {
			nameFeatString = "annotator2";
			rwMetadataDialog.lweimerFlag = false;
		} else if (rwMetadataDialog.ttuFlag == true) {
			nameFeatString = "annotator3";
			rwMetadataDialog.ttuFlag = false;
		} else if (rwMetadataDialog.ahartmannFlag == true) {
			nameFeatString = "annotator4";
			rwMetadataDialog.ahartmannFlag = false;
		} else if (rwMetadataDialog.lsergelFlag == true) {
			nameFeatString = "annotator5";
			rwMetadataDialog.lsergelFlag = false;
		} else if (rwMetadataDialog.sgorkeFlag == true) {
			nameFeatString = "annotator6";
			rwMetadataDialog.sgorkeFlag = false;
		} else if (rwMetadataDialog.jlorenzenFlag == true) {
			nameFeatString = "annotator7";
			rwMetadataDialog.jlorenzenFlag = false;
		}
		rwMetadataDialog.close();
		updateAnnotation(metaDataList.get(0), nameFeat, nameFeatString, true);
		timestampValue = metaDataList.get(0).getFeatureValueAsString(timeStampFeat);
		// The timestamp becomes the current time in Date.toString form and the version a fixed
		// string, each replacing the value read just before.
		timestampValue = Calendar.getInstance().getTime().toString();
		updateAnnotation(metaDataList.get(0), timeStampFeat, timestampValue, true);
		versionValue = metaDataList.get(0).getFeatureValueAsString(versionFeat);
		versionValue = "0.0.12a 0.0.1s";
		updateAnnotation(metaDataList.get(0), versionFeat, versionValue, true);
	}

	/*********************************************************************************************
	 * Create Metadata when saving
	 *****************************************************************************************/
	public void onEditorSaved(Event e) {
		// Each save runs createMetadata, which reopens the metadata dialog and restamps time and
		// version, before the composite's metadata button is refreshed.
		createMetadata();
		this.rwViewComposite.refreshMetadataButton();
	}
}
