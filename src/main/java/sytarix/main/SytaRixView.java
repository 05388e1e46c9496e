/*
 * Builds the application's main window and then acts as an application-wide key filter. The
 * constructor first configures logging and loads icons. It then creates and lays out the widgets:
 * a source list, an item table and an item-details column, held in two nested split panes, with a
 * bottom status bar and a top tool bar added to the frame. Finally it hands those widgets to
 * controller objects and links the controllers to each other. The frame, glass pane and add/delete
 * controller are published through static fields. dispatchKeyEvent runs on every key event, first
 * doing a stored-time check and then routing four Ctrl shortcuts.
 */
package sytarix.main;

import com.explodingpixels.macwidgets.BottomBar;
import com.explodingpixels.macwidgets.BottomBarSize;
import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.explodingpixels.macwidgets.LabeledComponentGroup;
import com.explodingpixels.macwidgets.MacButtonFactory;
import com.explodingpixels.macwidgets.MacUtils;
import com.explodingpixels.macwidgets.MacWidgetFactory;
import com.explodingpixels.macwidgets.UnifiedToolBar;
import com.explodingpixels.util.PlatformUtils;

import java.awt.BorderLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import sytarix.model.SLAppData;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.layout.GroupLayout;

/**
 * The view registers itself with the keyboard focus manager at the very end of its constructor, so
 * dispatchKeyEvent receives key events before the focused component does.
 */
public class SytaRixView extends FrameView implements
		KeyEventDispatcher, NavTreeRefreshHandler {

	/**
	 * Text of the leftmost bottom-bar label: the letter v followed by SLAppData.version, which is
	 * concatenated once when the class loads.
	 */
	private static final String appVersion = "v" + SLAppData.version;

	/**
	 * Shared by all instances; its appenders and levels come from the log4j.properties resource
	 * that the constructor passes to PropertyConfigurator.
	 */
	static Logger logger = Logger.getLogger(SytaRixView.class.getName());

	/**
	 * One instance is created when the class loads. The constructor installs it as the frame's
	 * glass pane, and dispatchKeyEvent calls initGlassPane on this same object.
	 */
	public static DragLabelGlassPane glassPane = new DragLabelGlassPane();

	/**
	 * Null until the constructor runs; it then holds this FrameView's frame so other classes can
	 * reach the window statically. Building a second view would overwrite it.
	 */
	public static JFrame frame = null;

	/**
	 * Created with no text and placed on the bottom bar; the last step of the constructor sets its
	 * text.
	 */
	private JLabel demoVersionLabel;

	/**
	 * Created with no text and placed on the bottom bar after the demo label; nothing in this file
	 * sets its text afterwards.
	 */
	private JLabel statusLabel;

	/**
	 * Null until the constructor has built the source list, table and details controller; it is
	 * assigned once from all three, and a second view would replace it.
	 */
	public static AddDeleteController addDeleteController;

	/**
	 * Toolbar field shown with the Aqua search variant inside a labeled group; it is passed to
	 * AddDeleteController together with the list components.
	 */
	private JTextField searchField;

	private JLabel reminderLabel;

	private JComboBox reminderCombo;

	private JLabel recurLabel;

	private JComboBox recurCombo;

	/**
	 * Package-visible, unlike the other toolbar buttons. It starts selected and is given to both
	 * AlertToggleListener and AlertingServiceListener.
	 */
	AbstractButton alertToggle;

	/**
	 * Starts unselected and is disabled near the end of the constructor, so it shows the sync-off
	 * text and icon without responding to clicks.
	 */
	private AbstractButton syncToggle;

	private AbstractButton printButton;

	/**
	 * Captured once when the view is built. The constructor registers this view with it, and
	 * dispatchKeyEvent uses it to redispatch Ctrl shortcuts to the item table.
	 */
	private KeyboardFocusManager focusManager = KeyboardFocusManager
			.getCurrentKeyboardFocusManager();

	private javax.swing.JButton middleNavButton;

	private javax.swing.JButton lastNavButton;

	private javax.swing.JButton firstNavButton;

	private javax.swing.JLabel titleLabel;

	private javax.swing.JPanel editPanel;

	private org.jdesktop.swingx.JXTitledPanel reminderPanel;

	private javax.swing.JButton addButton;

	private javax.swing.JButton cancelButton;

	private javax.swing.JRadioButton dateRadio;

	private javax.swing.JRadioButton dateTimeRadio;

	private javax.swing.JButton deleteButton;

	/**
	 * Holds the none, date and date-time radio buttons so that at most one of them is selected;
	 * the details controller receives the group along with the buttons.
	 */
	private javax.swing.ButtonGroup radioGroup;

	private javax.swing.JButton editButton;

	private javax.swing.JCheckBox hasDueDateCheck;

	private javax.swing.JCheckBox hasNotesCheck;

	private javax.swing.JCheckBox hasPriorityCheck;

	private javax.swing.JCheckBox deleteCompletedCheck;

	private org.jdesktop.swingx.JXTitledPanel itemOptionsPanel;

	private javax.swing.JScrollPane middleScrollPane;

	private javax.swing.JSpinner ampmSpinner;

	private javax.swing.JSpinner hourSpinner;

	private javax.swing.JSpinner minuteSpinner;

	private org.jdesktop.swingx.JXDatePicker datePicker;

	private javax.swing.JLabel listTitleLabel;

	private javax.swing.JLabel itemDetailsTitleLabel;

	private javax.swing.JRadioButton noneRadio;

	private javax.swing.JTextPane notesPane;

	private javax.swing.JScrollPane notesScrollPane;

	private javax.swing.JComboBox priorityCombo;

	private javax.swing.JLabel priorityLabel;

	private javax.swing.JTextField titleField;

	/**
	 * Outer split: the source list goes on its left side and rightSplitPane on its right.
	 */
	private javax.swing.JSplitPane leftSplitPane;

	private javax.swing.JPanel topRightLeftPanel;

	private javax.swing.JPanel topRightRightPanel;

	/**
	 * Inner split between the item-table panel on the left and the item-details panel on the
	 * right.
	 */
	private javax.swing.JSplitPane rightSplitPane;

	private javax.swing.JPanel mainPanel;

	/**
	 * Created and initialised in the constructor before any SytaRixController static accessor is
	 * read.
	 */
	private SytaRixController controller;

	/**
	 * The construction steps depend on each other. Icons are loaded before the buttons use them,
	 * and every layout is finished before setComponent. The controllers are created only after all
	 * the widgets they receive exist, and the key dispatcher is registered last.
	 */
	public SytaRixView(SingleFrameApplication app) {
		super(app);

		// A missing or unreadable log4j resource only prints a stack trace; construction continues
		// under whatever log4j configuration is already active.
		try {
			URL log4jPropURL = SytaRixView
					.class
					.getResource("/sytarix/main/resources/log4j.properties");

			// Runs first so that every logger call made later in the constructor uses this
			// configuration.
			PropertyConfigurator.configure(log4jPropURL);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Must run before the button constructors below read SLUtil's icon fields.
		SLUtil.loadIcons();

		// Logs the default locale's display name at info level. The visible texts below come from
		// SLUtil.messages, and the colors and fonts come from the resource map.
		logger.info(Locale.getDefault().getDisplayName());

		// The three navigation buttons and the add/delete pair are created before everything else
		// because both platform branches below style them, and both title-strip layouts place
		// them.
		firstNavButton = new javax.swing.JButton(SLUtil.navUpEnabledIcon);
		middleNavButton = new javax.swing.JButton(SLUtil.navLeftEnabledIcon);
		lastNavButton = new javax.swing.JButton(SLUtil.navRightEnabledIcon);

		addButton = new javax.swing.JButton(SLUtil.addItemIcon);
		deleteButton = new javax.swing.JButton(SLUtil.removeItemIcon);

		/**
		 * for the nav buttons, set the JButton.buttonType property to
		 * segmentedTextured and set the JButton.segmentPosition property to
		 * first, middle, or last to give the buttons the Mac OS X
		 * segmented button look. Mac only
		 */

		if (PlatformUtils.isMac()) {
			// Aqua reads these client properties and draws two segmented strips: the nav buttons
			// as first, middle and last, and add and delete as first and last. setFocusable(false)
			// stops a click on them from moving keyboard focus away from the table.
			firstNavButton.putClientProperty("JButton.buttonType",
					"segmentedTextured");
			firstNavButton.putClientProperty("JButton.segmentPosition", "first");
			firstNavButton.setFocusable(false);

			middleNavButton.putClientProperty("JButton.buttonType",
					"segmentedTextured");
			middleNavButton
					.putClientProperty("JButton.segmentPosition", "middle");
			middleNavButton.setFocusable(false);

			lastNavButton
					.putClientProperty("JButton.buttonType", "segmentedTextured");
			lastNavButton.putClientProperty("JButton.segmentPosition", "last");
			lastNavButton.setFocusable(false);

			addButton
					.putClientProperty("JButton.buttonType", "segmentedTextured");
			addButton.putClientProperty("JButton.segmentPosition", "first");
			addButton.setFocusable(false);

			deleteButton.putClientProperty("JButton.buttonType",
					"segmentedTextured");
			deleteButton.putClientProperty("JButton.segmentPosition", "last");
			deleteButton.setFocusable(false);

		} else {
			// Off the Mac the segment properties are not set; the buttons are only made non-opaque
			// so the title strip's background shows through them.
			firstNavButton.setOpaque(false);
			middleNavButton.setOpaque(false);
			lastNavButton.setOpaque(false);

			addButton.setOpaque(false);
			deleteButton.setOpaque(false);

		}

		// The buttons are passed in the order middle, last, first, after they have been created
		// and styled.
		NavigationHandler.install(middleNavButton, lastNavButton, firstNavButton);

		// The remaining widgets are all created before any of them is configured, because each
		// layout group below refers to several of them at once.
		mainPanel = new javax.swing.JPanel();
		leftSplitPane = new javax.swing.JSplitPane();
		rightSplitPane = new javax.swing.JSplitPane();
		topRightLeftPanel = new javax.swing.JPanel();

		middleScrollPane = new javax.swing.JScrollPane();


		listTitleLabel = new javax.swing.JLabel();
		itemDetailsTitleLabel = new javax.swing.JLabel();
		topRightRightPanel = new javax.swing.JPanel();
		priorityCombo = new javax.swing.JComboBox();
		priorityLabel = new javax.swing.JLabel();
		notesScrollPane = new javax.swing.JScrollPane();
		notesPane = new javax.swing.JTextPane();
		reminderPanel = new org.jdesktop.swingx.JXTitledPanel();
		noneRadio = new javax.swing.JRadioButton();
		datePicker = new org.jdesktop.swingx.JXDatePicker();
		dateRadio = new javax.swing.JRadioButton();
		dateTimeRadio = new javax.swing.JRadioButton();
		hourSpinner = new javax.swing.JSpinner();
		minuteSpinner = new javax.swing.JSpinner();
		ampmSpinner = new javax.swing.JSpinner();
		reminderLabel = new javax.swing.JLabel();
		reminderCombo = new javax.swing.JComboBox();
		recurLabel = new javax.swing.JLabel();
		recurCombo = new javax.swing.JComboBox();
		itemOptionsPanel = new org.jdesktop.swingx.JXTitledPanel();
		hasNotesCheck = new javax.swing.JCheckBox();
		hasDueDateCheck = new javax.swing.JCheckBox();
		hasPriorityCheck = new javax.swing.JCheckBox();
		deleteCompletedCheck = new javax.swing.JCheckBox();
		editPanel = new javax.swing.JPanel();
		editButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		titleField = new javax.swing.JTextField();
		titleLabel = new javax.swing.JLabel();
		radioGroup = new javax.swing.ButtonGroup();

		// Resource map for this class within the SytaRixApp context. Colors, fonts and a few
		// strings are read from it by key, while most visible texts come from SLUtil.messages.
		org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application
				.getInstance(SytaRixApp.class)
				.getContext()
				.getResourceMap(SytaRixView.class);

		mainPanel.setBackground(resourceMap.getColor("mainPanel.background"));
		mainPanel.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(
				0, 0, 0), 1, true));
		mainPanel.setName("mainPanel");

		// The source list starts 320 px wide behind a 3 px divider. The split pane itself asks for
		// at least 200x250.
		leftSplitPane.setBorder(null);
		leftSplitPane.setDividerLocation(320);
		leftSplitPane.setMinimumSize(new java.awt.Dimension(200, 250));
		leftSplitPane.setDividerSize(3);

		leftSplitPane.setName("mTopLeftSplitPane");

		rightSplitPane.setBorder(null);
		rightSplitPane.setDividerLocation(350);
		rightSplitPane.setDividerSize(2);
		// A resize weight of 1.0 gives all extra width to the left (table) side, so the details
		// column keeps its width as the window is resized.
		rightSplitPane.setResizeWeight(1.0);
		rightSplitPane.setName("mTopRightSplitSplitPane");

		topRightLeftPanel.setBackground(resourceMap
				.getColor("mTopRightSplitLeftPanel.background"));
		topRightLeftPanel.setBorder(javax.swing.BorderFactory
				.createEtchedBorder());
		topRightLeftPanel.setMinimumSize(new java.awt.Dimension(300, 250));
		topRightLeftPanel.setName("mTopRightSplitLeftPanel");
		topRightLeftPanel.setPreferredSize(new java.awt.Dimension(350, 450));

		middleScrollPane.setBackground(resourceMap
				.getColor("mJMiddleTableScrollPane.background"));
		middleScrollPane.setBorder(null);
		middleScrollPane.setViewportBorder(javax.swing.BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		middleScrollPane.setAutoscrolls(true);
		middleScrollPane.setFocusable(false);
		// The layout below replaces the preferred size with 346x558 and the maximum with
		// Short.MAX_VALUE in both directions, but it keeps this 45x135 as the minimum because it
		// passes DEFAULT_SIZE for the minimum.
		middleScrollPane.setMaximumSize(new java.awt.Dimension(45, 135));
		middleScrollPane.setMinimumSize(new java.awt.Dimension(45, 135));
		middleScrollPane.setName("mJMiddleTableScrollPane");
		middleScrollPane.setPreferredSize(new java.awt.Dimension(45, 135));

		listTitleLabel.setBackground(resourceMap
				.getColor("mListTitle.background"));
		listTitleLabel.setFont(resourceMap.getFont("mListTitle.font"));
		listTitleLabel.setForeground(resourceMap
				.getColor("mListTitle.foreground"));
		// Gets its initial text from the message bundle and has 15 px of empty space before the
		// text. The same label object is later passed to SLLeftSourceListComponent.create.
		listTitleLabel.setText(SLUtil.messages.getString("mListTitle_text"));
		listTitleLabel
				.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 15, 1,
						1));
		listTitleLabel.setName("mListTitle");
		listTitleLabel.setOpaque(true);

		// Strip above the item table that holds the segmented buttons and the list title. It is
		// local because only the layout below refers to it.
		JPanel middleTitlePanel = new JPanel();

		middleTitlePanel.setBackground(resourceMap.getColor("jPanel1.background"));
		middleTitlePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1,
				1));
		middleTitlePanel.setName("middleTitlePane");

		GroupLayout middleTitlePanelLayout = new org.jdesktop.layout.GroupLayout(middleTitlePanel);
		middleTitlePanel.setLayout(middleTitlePanelLayout);

		// On the Mac the buttons are wrapped in two LabeledComponentGroups, and the layout places
		// the groups' components rather than the buttons themselves.
		if (PlatformUtils.isMac()) {
			List<JComponent> components = new ArrayList<JComponent>();
			components.add(firstNavButton);
			components.add(middleNavButton);
			components.add(lastNavButton);
			LabeledComponentGroup buttonGroup = new LabeledComponentGroup("",
					components);
			JComponent buttonGroupComponent = buttonGroup.getComponent();

			List<JComponent> addDeleteComponents = new ArrayList<JComponent>();
			addDeleteComponents.add(addButton);
			addDeleteComponents.add(deleteButton);
			LabeledComponentGroup addDeleteButtonGroup = new LabeledComponentGroup(
					"", addDeleteComponents);

			JComponent addDeleteButtonGroupComponent = addDeleteButtonGroup
					.getComponent();

			// Horizontal layout, left to right with no gaps: the nav group at a fixed 97 px, the
			// add/delete group at a fixed 77 px, then the title at its preferred width. The title
			// therefore starts at 97 + 77 = 174 px.
			middleTitlePanelLayout
					.setHorizontalGroup(
							middleTitlePanelLayout
									.createParallelGroup(
											org.jdesktop.layout.GroupLayout.LEADING)
									.add(
											middleTitlePanelLayout
													.createSequentialGroup()
													.add(
															buttonGroupComponent,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															97,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
													.add(
															addDeleteButtonGroupComponent,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															77,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
													.add(
															listTitleLabel,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

			// Vertical layout: a fixed 14 px top gap, then the two groups and the title
			// top-aligned in one row, with flexible space below them.
			middleTitlePanelLayout
					.setVerticalGroup(middleTitlePanelLayout
							.createParallelGroup(
									org.jdesktop.layout.GroupLayout.LEADING)
							.add(
									middleTitlePanelLayout
											.createSequentialGroup()
											.add(14, 14, 14)
											.add(
													middleTitlePanelLayout
															.createParallelGroup(
																	org.jdesktop.layout.GroupLayout.LEADING)
															.add(
																	buttonGroupComponent)
															.add(
																	addDeleteButtonGroupComponent)
															.add(listTitleLabel))
											.addContainerGap(
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)));

		} else {

			// Off the Mac each button is fixed at 40 px, with 10 px between the nav and add/delete
			// buttons and 20 px before the title. The title therefore starts at 3×40 + 10 + 2×40 +
			// 20 = 230 px.
			middleTitlePanelLayout
					.setHorizontalGroup(
							middleTitlePanelLayout
									.createParallelGroup(
											org.jdesktop.layout.GroupLayout.LEADING)
									.add(
											middleTitlePanelLayout
													.createSequentialGroup()
													.add(
															firstNavButton,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															40,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
													.add(
															middleNavButton,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															40,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
													.add(
															lastNavButton,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															40,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
													.add(10, 10, 10)
													.add(
															addButton,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															40,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
													.add(
															deleteButton,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															40,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
													.add(20, 20, 20)
													.add(
															listTitleLabel,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
															org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

			// Same single top-aligned row as on the Mac, but after a 25 px top gap instead of 14,
			// with all six components placed individually.
			middleTitlePanelLayout
					.setVerticalGroup(middleTitlePanelLayout
							.createParallelGroup(
									org.jdesktop.layout.GroupLayout.LEADING)
							.add(
									middleTitlePanelLayout
											.createSequentialGroup()
											.add(25, 25, 25)
											.add(
													middleTitlePanelLayout
															.createParallelGroup(
																	org.jdesktop.layout.GroupLayout.LEADING)
															.add(
																	firstNavButton)
															.add(
																	middleNavButton)
															.add(
																	lastNavButton)
															.add(addButton)
															.add(deleteButton)
															.add(listTitleLabel))
											.addContainerGap(
													org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)));

		}

		// The title strip and the table scroll pane both span the full width. Vertically the strip
		// is fixed at 53 px, with a zero gap, and the scroll pane takes all the remaining height.
		GroupLayout topRightLeftPanelLayout = new org.jdesktop.layout.GroupLayout(
				topRightLeftPanel);
		topRightLeftPanel.setLayout(topRightLeftPanelLayout);
		topRightLeftPanelLayout.setHorizontalGroup(topRightLeftPanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(middleScrollPane,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 346,
						Short.MAX_VALUE).add(middleTitlePanel,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, -1,
						Short.MAX_VALUE));
		topRightLeftPanelLayout.setVerticalGroup(topRightLeftPanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(topRightLeftPanelLayout.createSequentialGroup()
						.add(middleTitlePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
								53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(0, 0, 0)
						.add(middleScrollPane,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 558,
								Short.MAX_VALUE)));

		rightSplitPane.setLeftComponent(topRightLeftPanel);

		// Replaces the 300x250 minimum set earlier. The split pane respects it when the divider is
		// dragged, so the table side cannot be narrowed below 445 px or shortened below 615 px.
		topRightLeftPanel.setMinimumSize(new java.awt.Dimension(445, 615));

		topRightRightPanel.setBackground(resourceMap
				.getColor("mTopRightSplitRightPanel.background"));
		topRightRightPanel.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		// Minimum, preferred and maximum width are all 400 px, so the details column stays 400
		// wide while its height may range from 615 to 1615. Together with the 1.0 resize weight,
		// all width changes go to the table side.
		topRightRightPanel.setMinimumSize(new java.awt.Dimension(400, 615));
		topRightRightPanel.setMaximumSize(new java.awt.Dimension(400, 1615));
		topRightRightPanel.setPreferredSize(new java.awt.Dimension(400, 615));
		topRightRightPanel.setName("mTopRightSplitRightPanel");

		// Entries by index: 0 High, 1 Medium, 2 Low, 3 None, 4 a single space. Moving any entry
		// changes the index getSelectedIndex reports for it.
		priorityCombo.setModel(new javax.swing.DefaultComboBoxModel(

		new String[] { SLUtil.messages.getString("High"),
				SLUtil.messages.getString("Medium"),
				SLUtil.messages.getString("Low"),
				SLUtil.messages.getString("None"), " " }));

		// Starts disabled, like most of the detail editors below; all of them are handed to
		// ItemListDetailsController near the end of the constructor.
		priorityCombo.setEnabled(false);
		priorityCombo.setName("mPriorityComboBox");

		priorityLabel.setFont(resourceMap.getFont("mPriorityLabel.font"));
		priorityLabel.setText(SLUtil.messages.getString("mPriorityLabel.text"));
		priorityLabel.setEnabled(false);
		priorityLabel.setName("mPriorityLabel");

		notesScrollPane.setName("mNotesTextScrollPane");

		notesPane.setBackground(resourceMap
				.getColor("mNotesTextPane.background"));
		// The border title uses a fixed Lucida Grande 13 plain font created here, while its text
		// comes from the message bundle and its color from the resource map.
		notesPane.setBorder(javax.swing.BorderFactory
				.createTitledBorder(
						null,
						SLUtil.messages.getString("mNotesTextPane.border.title"),
						javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
						javax.swing.border.TitledBorder.DEFAULT_POSITION,
						new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 13),
						resourceMap
								.getColor("mNotesTextPane.border.titleColor")));
		// Read-only and disabled at start. The text pane lives inside notesScrollPane, which the
		// details layout places.
		notesPane.setEditable(false);
		notesPane.setEnabled(false);
		notesPane.setName("mNotesTextPane");
		notesScrollPane.setViewportView(notesPane);

		// Both components share a 356x149 size. The details layout fixes the scroll pane's height
		// at 141 px whatever these values say, while horizontally it keeps 356 as the minimum.
		notesPane.setPreferredSize(new java.awt.Dimension(356, 149));
		notesPane.setMinimumSize(new java.awt.Dimension(356, 149));
		notesScrollPane.setPreferredSize(new java.awt.Dimension(356, 149));
		notesScrollPane.setMinimumSize(new java.awt.Dimension(356, 149));

		// A JXTitledPanel whose title comes from the message bundle; its contents are laid out on
		// its content container further below.
		reminderPanel.setBackground(resourceMap
				.getColor("jXTitledPanel1.background"));
		reminderPanel.setOpaque(true);
		reminderPanel.setTitle(SLUtil.messages.getString("jXTitledPanel1.title"));
		reminderPanel.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));
		reminderPanel.setName("jXTitledPanel1");
		reminderPanel.setMinimumSize(new java.awt.Dimension(356, 149));

		// Joining radioGroup keeps at most one of the three reminder modes selected; noneRadio is
		// added first.
		radioGroup.add(noneRadio);
		noneRadio.setText(SLUtil.messages.getString("mNoneRadioButton.text"));
		noneRadio.setEnabled(false);
		noneRadio.setName("mNoneRadioButton");

		datePicker.setEnabled(false);
		datePicker.setName("mJXDatePicker");

		radioGroup.add(dateRadio);
		dateRadio.setText(SLUtil.messages.getString("mDateRadioButton.text"));
		dateRadio.setEnabled(false);
		dateRadio.setName("mDateRadioButton");

		radioGroup.add(dateTimeRadio);
		dateTimeRadio.setText(SLUtil.messages.getString("mDateTimeRadioButton.text"));
		dateTimeRadio.setEnabled(false);
		dateTimeRadio.setName("mDateTimeRadioButton");

		// Twelve zero-padded hour strings, 01 to 12, used together with the AM/PM spinner.
		hourSpinner.setModel(new CyclingSpinnerModel(new String[] { "01", "02",
				"03", "04", "05", "06", "07", "08", "09", "10", "11", "12" }));
		hourSpinner.setEnabled(false);
		hourSpinner.setName("mJSpinnerHour");

		// Twelve minute values in 5-minute steps from 00 to 55, so a time such as 10:07 cannot be
		// chosen with this spinner.
		minuteSpinner.setModel(new CyclingSpinnerModel(new String[] { "00",
				"05", "10", "15", "20", "25", "30", "35", "40", "45", "50",
				"55" }));
		minuteSpinner.setEnabled(false);
		minuteSpinner.setName("mJSpinnerMin");

		// Both values come from the message bundle, so the spinner shows the localized AM and PM
		// strings.
		ampmSpinner.setModel(new CyclingSpinnerModel(new String[] { SLUtil.messages
				.getString("AM"), SLUtil.messages.getString("PM") }));
		ampmSpinner.setEnabled(false);
		ampmSpinner.setName("mJSpinnerAMPM");

		// The recurrence label reuses the reminder label's font key, so both rows look alike.
		recurLabel.setFont(resourceMap.getFont("mReminderLabel.font"));
		recurLabel.setText(SLUtil.messages.getString("Recurrence"));
		recurLabel.setEnabled(false);
		recurLabel.setName("mRecurLabel");

		reminderLabel.setFont(resourceMap.getFont("mReminderLabel.font"));
		reminderLabel.setText(SLUtil.messages.getString("mReminderLabel.text"));
		reminderLabel.setEnabled(false);
		reminderLabel.setName("mReminderLabel");

		// Eleven entries: 0 None, 1 AtDue, 2 to 4 ten, twenty and thirty minutes, 5 to 7 one to
		// three hours, 8 to 10 one to three days.
		reminderCombo.setModel(new javax.swing.DefaultComboBoxModel(

		new String[] {

		SLUtil.messages.getString("None"), SLUtil.messages.getString("AtDue"),
				SLUtil.messages.getString("10Minutes"),
				SLUtil.messages.getString("20Minutes"),
				SLUtil.messages.getString("30Minutes"),
				SLUtil.messages.getString("1Hour"),
				SLUtil.messages.getString("2Hours"),
				SLUtil.messages.getString("3Hours"),
				SLUtil.messages.getString("1Day"),
				SLUtil.messages.getString("2Days"),
				SLUtil.messages.getString("3Days")

		}));

		reminderCombo.setEnabled(false);
		reminderCombo.setName("mReminderCombo");

		// Seven entries: 0 None, 1 Never, 2 Daily, 3 Weekly, 4 BiWeekly, 5 Monthly, 6 Annually.
		// None and Never are separate indexes.
		recurCombo.setModel(new javax.swing.DefaultComboBoxModel(

		new String[] {

		SLUtil.messages.getString("None"), SLUtil.messages.getString("Never"),
				SLUtil.messages.getString("Daily"),
				SLUtil.messages.getString("Weekly"),
				SLUtil.messages.getString("BiWeekly"),
				SLUtil.messages.getString("Monthly"),
				SLUtil.messages.getString("Annually") }));

		recurCombo.setEnabled(false);
		recurCombo.setName("mRecurCombo");

		// For a JXTitledPanel the layout is set on its content container, so the title bar stays
		// outside the laid-out area.
		GroupLayout reminderPanelLayout = new org.jdesktop.layout.GroupLayout(
				reminderPanel.getContentContainer());
		reminderPanel.getContentContainer().setLayout(reminderPanelLayout);
		// Horizontal layout. The radios sit in a left column. To their right are the date picker
		// at a fixed 208 px and the three spinners, which start after a 46 px indent and are 18 px
		// apart. The reminder row starts 20 px in, and the recurrence row after a gap of 10 to 18
		// px; each row is a label followed by its combo.
		reminderPanelLayout.setHorizontalGroup(reminderPanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(
						reminderPanelLayout
								.createSequentialGroup()
								.add(
										reminderPanelLayout
												.createParallelGroup(
														org.jdesktop.layout.GroupLayout.LEADING)
												.add(noneRadio).add(dateRadio)
												.add(dateTimeRadio))
								.add(
										reminderPanelLayout
												.createParallelGroup(
														org.jdesktop.layout.GroupLayout.TRAILING)
												.add(
														reminderPanelLayout
																.createSequentialGroup()
																.add(46, 46, 46)
																.add(
																		hourSpinner,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																		org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.add(18, 18, 18)
																.add(
																		minuteSpinner,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																		org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.add(18, 18, 18)
																.add(
																		ampmSpinner,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																		org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.addContainerGap(
																		org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE))
												.add(
														reminderPanelLayout
																.createSequentialGroup()
																.addPreferredGap(
																		org.jdesktop.layout.LayoutStyle.RELATED)
																.add(
																		datePicker,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																		208,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.addContainerGap())))
				.add(
						reminderPanelLayout
								.createSequentialGroup()
								.add(20, 20, 20).add(reminderLabel,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(
										reminderCombo,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE)
								.addContainerGap())
				.add(
						reminderPanelLayout
								.createSequentialGroup()
								.add(10, 18, 18).add(recurLabel,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(
										recurCombo,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE)
								.add(40, 40, 40))
				
				);
		// Vertical layout. The date picker sits above the spinner row, trailing-aligned beside the
		// column of three radios. Then, 18 px apart, come the reminder row and the recurrence row,
		// with 22 px at the bottom. Spinners, labels and combos align on their baselines.
		reminderPanelLayout
				.setVerticalGroup(reminderPanelLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								reminderPanelLayout
										.createSequentialGroup()
										.add(
												reminderPanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																org.jdesktop.layout.GroupLayout.TRAILING,
																reminderPanelLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.add(
																				datePicker,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.add(18, 18, 18)
																		.add(
																				reminderPanelLayout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(
																								hourSpinner,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(
																								minuteSpinner,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(
																								ampmSpinner,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
														.add(
																reminderPanelLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.add(noneRadio)
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.UNRELATED)
																		.add(dateRadio)
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.UNRELATED)
																		.add(dateTimeRadio)))
										.add(18, 18, 18).add(
												reminderPanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(reminderLabel,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																24, Short.MAX_VALUE)
														.add(reminderCombo,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(
												reminderPanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(recurLabel,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																24, Short.MAX_VALUE)
														.add(recurCombo,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(22, 22, 22)));

		// Titled panel for the four item-option checkboxes. The details layout later fixes its
		// height at 141 px, below the 179 px asked for here.
		itemOptionsPanel.setBackground(resourceMap
				.getColor("jXItemOptionsPanel.background"));
		itemOptionsPanel.setOpaque(true);
		itemOptionsPanel.setTitle(SLUtil.messages
				.getString("jXItemOptionsPanel.title"));
		itemOptionsPanel.setTitleFont(resourceMap
				.getFont("jXItemOptionsPanel.titleFont"));
		itemOptionsPanel.setMinimumSize(new java.awt.Dimension(356, 179));
		itemOptionsPanel.setName("jXItemOptionsPanel");
		itemOptionsPanel.setPreferredSize(new java.awt.Dimension(356, 179));

		hasNotesCheck
				.setText(SLUtil.messages.getString("mHasNotesCB.text"));
		hasNotesCheck.setEnabled(false);
		hasNotesCheck.setIconTextGap(15);
		hasNotesCheck.setName("mHasNotesCB");
		// The checkboxes and the reminder radios all take the options panel's background color, so
		// no differently colored box shows behind them on either titled panel.
		hasNotesCheck.setBackground(resourceMap.getColor("jXItemOptionsPanel.background"));

		hasDueDateCheck.setBackground(resourceMap.getColor("jXItemOptionsPanel.background"));
		hasPriorityCheck.setBackground(resourceMap.getColor("jXItemOptionsPanel.background"));
		deleteCompletedCheck.setBackground(resourceMap.getColor("jXItemOptionsPanel.background"));
		
		noneRadio.setBackground(resourceMap.getColor("jXItemOptionsPanel.background"));
		dateRadio.setBackground(resourceMap.getColor("jXItemOptionsPanel.background"));
		dateTimeRadio.setBackground(resourceMap.getColor("jXItemOptionsPanel.background"));
		
		
		hasDueDateCheck.setText(SLUtil.messages
				.getString("mHasDueDateCB.text"));
		// Only this checkbox gets an action command, and it is read from the resource map rather
		// than the message bundle.
		hasDueDateCheck.setActionCommand(resourceMap
				.getString("mHasDueDateCB.actionCommand"));
		hasDueDateCheck.setEnabled(false);
		hasDueDateCheck.setIconTextGap(15);
		hasDueDateCheck.setName("mHasDueDateCB");

		hasPriorityCheck.setText(SLUtil.messages
				.getString("mHasPriorityCB.text"));
		hasPriorityCheck.setEnabled(false);
		hasPriorityCheck.setIconTextGap(15);
		hasPriorityCheck.setName("mHasPriorityCB");

		deleteCompletedCheck.setText(SLUtil.messages
				.getString("mDeleteCompletedCB.text"));
		deleteCompletedCheck.setEnabled(false);
		deleteCompletedCheck.setIconTextGap(15);
		deleteCompletedCheck.setName("mDeleteCompletedCB");

		GroupLayout itemOptionsPanelLayout = new org.jdesktop.layout.GroupLayout(
						itemOptionsPanel.getContentContainer());
		itemOptionsPanel.getContentContainer().setLayout(
						itemOptionsPanelLayout);
		// The four checkboxes sit in one left-aligned column indented 32 px, with at least 152 px
		// of flexible space after them.
		itemOptionsPanelLayout.setHorizontalGroup(itemOptionsPanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(
						itemOptionsPanelLayout
								.createSequentialGroup()
								.add(32, 32, 32)
								.add(
										itemOptionsPanelLayout
												.createParallelGroup(
														org.jdesktop.layout.GroupLayout.LEADING)
												.add(deleteCompletedCheck)
												.add(hasPriorityCheck)
												.add(hasDueDateCheck)
												.add(hasNotesCheck))
								.addContainerGap(152, Short.MAX_VALUE)));
		// Vertical order from the top: delete-completed, notes, due date, priority. The order in
		// the horizontal parallel group does not affect placement.
		itemOptionsPanelLayout.setVerticalGroup(itemOptionsPanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(
						itemOptionsPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(deleteCompletedCheck)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(hasNotesCheck)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(hasDueDateCheck)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(hasPriorityCheck).addContainerGap(
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));

		// Header bar of the details column, with cancel on the left, the title in the middle and
		// edit on the right.
		editPanel.setBackground(resourceMap.getColor("jPanel1.background"));
		editPanel.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		editPanel.setName("jPanel1");

		// Styled with the same resource keys as listTitleLabel and given the same indent, so both
		// column titles look alike.
		itemDetailsTitleLabel.setBackground(resourceMap
				.getColor("mListTitle.background"));
		itemDetailsTitleLabel.setFont(resourceMap
				.getFont("mListTitle.font"));
		itemDetailsTitleLabel.setForeground(resourceMap
				.getColor("mListTitle.foreground"));
		itemDetailsTitleLabel.setText(SLUtil.messages
				.getString("mListTitle_text"));

		itemDetailsTitleLabel.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 15, 1, 1));
		itemDetailsTitleLabel.setName("mItemDetailsTitle");
		itemDetailsTitleLabel.setOpaque(true);

		editButton.setText(SLUtil.messages.getString("mEditButton.text"));
		editButton.setName("mEditButton");

		// Cancel starts disabled, while edit is enabled from the start.
		cancelButton.setText(SLUtil.messages.getString("mCancelButton.text"));
		cancelButton.setEnabled(false);
		cancelButton.setName("mCancelButton");

		GroupLayout editPanelLayout = new org.jdesktop.layout.GroupLayout(editPanel);
		editPanel.setLayout(editPanelLayout);
		// Cancel and edit are fixed at 70 px. The title is at least 70 px wide, with flexible gaps
		// of at least 40 and 50 px on either side, and 42 px of trailing space after edit.
		editPanelLayout
				.setHorizontalGroup(editPanelLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								editPanelLayout
										.createSequentialGroup()
										.add(cancelButton,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												70,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.UNRELATED,
												40,
												Short.MAX_VALUE)
										.add(
												itemDetailsTitleLabel,
												70,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.UNRELATED,
												50,
												Short.MAX_VALUE)
										.add(editButton,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												70,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(42, 42, 42)));

		// All three header components are top-aligned in one row, with default space above and
		// flexible space below.
		editPanelLayout
				.setVerticalGroup(editPanelLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								editPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												editPanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(cancelButton)
														.add(
																itemDetailsTitleLabel)
														.add(editButton))
										.addContainerGap(
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		itemDetailsTitleLabel.setText("dumgfdgfdgfdgfdgdfgfgmy");

		// Read-only at start, with a 1 px rounded black border. Its initial text is read from the
		// resource map, not the message bundle.
		titleField.setEditable(false);
		titleField.setText(resourceMap.getString("mTitleTextField.text"));
		titleField.setBorder(new javax.swing.border.LineBorder(
				new java.awt.Color(0, 0, 0), 1, true));
		titleField.setName("mTitleTextField");
		titleField.setOpaque(true);

		// The title label starts disabled, like the other detail labels.
		titleLabel.setFont(resourceMap.getFont("jLabel1.font"));
		titleLabel.setText(SLUtil.messages.getString("jLabel1.text"));
		titleLabel.setEnabled(false);
		titleLabel.setName("jLabel1");

		// Horizontal layout. The options and reminder panels stretch together, leaving a 68 px
		// right margin, and the edit header spans the full width. The notes, priority and title
		// rows share one column with a 63 px right margin. The priority row is 20 px, a 115 px
		// label, 56 px, then the combo (preferred 190, minimum 0). The title row is a 90 px label,
		// 36 px, then the field (preferred 235).
		GroupLayout topRightRightPanelLayout = new org.jdesktop.layout.GroupLayout(
				topRightRightPanel);
		topRightRightPanel.setLayout(topRightRightPanelLayout);
		topRightRightPanelLayout
				.setHorizontalGroup(topRightRightPanelLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								topRightRightPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												topRightRightPanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.TRAILING)
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																itemOptionsPanel,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																reminderPanel,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.add(68, 68, 68)).add(editPanel,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, -1,
								Short.MAX_VALUE).add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								topRightRightPanelLayout.createSequentialGroup()
										.add(topRightRightPanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.TRAILING)
														.add(
																topRightRightPanelLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.add(
																				notesScrollPane,
																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																				360,
																				Short.MAX_VALUE))
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																topRightRightPanelLayout
																		.createSequentialGroup()
																		.add(20, 20, 20)
																		.add(
																				priorityLabel,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				115,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.add(56, 56, 56)
																		.add(priorityCombo,
																				0, 190,
																				Short.MAX_VALUE))
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																topRightRightPanelLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.add(
																				titleLabel,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				90,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.add(36, 36, 36)
																		.add(titleField,
																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																				235,
																				Short.MAX_VALUE)))
										.add(63, 63, 63)));
		// Vertical layout, top to bottom: header at 55 px, 18, title row, 18, priority row, 18,
		// notes at 141, a related gap, options at 141, 18, the reminder panel at its preferred
		// height, and 30 at the bottom. The fixed parts add up to 55 + 4×18 + 2×141 + 30 = 439 px.
		topRightRightPanelLayout
				.setVerticalGroup(topRightRightPanelLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								topRightRightPanelLayout
										.createSequentialGroup()
										.add(editPanel,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												55,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(18, 18, 18)
										.add(
												topRightRightPanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(titleLabel)
														.add(
																titleField,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(18, 18, 18)
										.add(
												topRightRightPanelLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(priorityLabel)
														.add(
																priorityCombo,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(18, 18, 18)
										.add(
												notesScrollPane,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												141,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(itemOptionsPanel,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												141,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(18, 18, 18)
										.add(reminderPanel,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(30, 30, 30)));

		// Completes the inner split. The outer split's left side stays empty until the source list
		// component is created further down.
		rightSplitPane.setRightComponent(topRightRightPanel);

		leftSplitPane.setRightComponent(rightSplitPane);

		// The outer split pane fills mainPanel in both directions, preferring 977x608 and growing
		// without limit.
		GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);

		mainPanelLayout
				.setHorizontalGroup(mainPanelLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								leftSplitPane,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								977, Short.MAX_VALUE));

		mainPanelLayout
				.setVerticalGroup(mainPanelLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								leftSplitPane,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
								608, Short.MAX_VALUE));

		deleteButton.setName("mDeleteButton");

		// The add button gets its action command from the resource map. setInheritsPopupMenu(true)
		// makes it show its parent's popup menu when it has none of its own.
		addButton.setActionCommand(resourceMap.getString("mAddButton.actionCommand"));

		addButton.setInheritsPopupMenu(true);

		addButton.setName("mAddButton");

		// mainPanel becomes the FrameView's component; the frame is read only after this step.
		setComponent(mainPanel);

		// Published statically for other classes; the window icon is set right after.
		frame = this.getFrame();

		frame.setIconImage(SLUtil.appIcon.getImage());

		// On the Mac, the About item is removed from the application menu through the Apple eawt
		// API, but only if it is present.
		if (PlatformUtils.isMac()) {
			boolean aboutMenuItemPresent = com.apple.eawt.Application
					.getApplication().isAboutMenuItemPresent();
			if (aboutMenuItemPresent) {
				logger.debug("about present, will remove ");
				
				com.apple.eawt.Application.getApplication().removeAboutMenuItem();
			}
		}

		// Both labels start empty. The demo label gets its text at the end of the constructor.
		statusLabel = MacWidgetFactory.createEmphasizedLabel(null);

		demoVersionLabel = MacWidgetFactory.createEmphasizedLabel(null);

		// Bottom bar: on the left the version label, a one-space label as a spacer, the demo label
		// and the status label; on the right a label of spaces.
		BottomBar bottomBar = new BottomBar(BottomBarSize.LARGE);

		bottomBar.addComponentToLeft(MacWidgetFactory
				.createEmphasizedLabel(appVersion));

		bottomBar.addComponentToLeft(new JLabel(" "));

		bottomBar.addComponentToLeft(demoVersionLabel);

		bottomBar.addComponentToLeft(statusLabel);

		bottomBar.addComponentToRight(new JLabel("                "));

		// Lets a drag on the bottom bar move the window.
		bottomBar.installWindowDraggerOnWindow(frame);

		// JFrame.add goes to the content pane, so the bar sits in its SOUTH region.
		frame.add(bottomBar.getComponent(), BorderLayout.SOUTH);

		// unified tool bar along the top of the frame

		JToggleButton syncButton = new JToggleButton(SLUtil.messages
				.getString("SyncServiceOFF"), SLUtil.syncOffIcon);

		// The button returned by MacButtonFactory is what the field keeps, what the toolbar shows
		// and what is later disabled.
		syncToggle = MacButtonFactory.makeUnifiedToolBarButton(syncButton);

		syncToggle.setSelected(false);

		JToggleButton alertButton = new JToggleButton(SLUtil.messages
				.getString("AlertIsON"), SLUtil.reminderOnIcon);

		alertToggle = MacButtonFactory
				.makeUnifiedToolBarButton(alertButton);

		// The selection is set before the listener is added, so this initial state fires no event
		// into AlertToggleListener.
		alertToggle.setSelected(true);

		alertToggle.addItemListener(new AlertToggleListener(this));

		JButton printerButton = new JButton(SLUtil.messages.getString("Print"),
				SLUtil.printerIcon);
		printButton = MacButtonFactory.makeUnifiedToolBarButton(printerButton);

		// PrintActionListener receives the view itself.
		printButton.addActionListener(new PrintActionListener(this));

		UnifiedToolBar toolBar = new UnifiedToolBar();

		// Turns off the toolbar's own background painting.
		toolBar.disableBackgroundPainter();

		toolBar.addComponentToLeft(syncToggle);

		toolBar.addComponentToLeft(alertToggle);

		toolBar.addComponentToLeft(printButton);

		// A 5 px spacer fills the toolbar's center section.
		toolBar.addComponentToCenter(MacWidgetFactory.createSpacer(0, 5));

		searchField = new JTextField(10);

		// Aqua client property that draws the field as a rounded search field.
		searchField.putClientProperty("JTextField.variant", "search");

		LabeledComponentGroup textLabelGroup = new LabeledComponentGroup(
				SLUtil.messages.getString("Search"), searchField);

		toolBar.addComponentToRight(textLabelGroup.getComponent());

		// Dragging the toolbar moves the window, and the root pane gets the Leopard window style
		// from MacUtils.
		toolBar.installWindowDraggerOnWindow(frame);

		MacUtils.makeWindowLeopardStyle(frame.getRootPane());

		// The toolbar goes into the NORTH region of the content pane, across from the bottom bar.
		frame.add(toolBar.getComponent(), BorderLayout.NORTH);

		// init runs before the static getmSession, getmRootList and getmInboxList calls below.
		controller = new SytaRixController();
		controller.init();

		radioGroup.add(noneRadio);
		radioGroup.add(dateRadio);
		radioGroup.add(dateTimeRadio);

		// Receives every detail widget plus the session, with null as its first argument. Its list
		// refresher is set only after AddDeleteController exists.
		ItemListDetailsController detailsController = new ItemListDetailsController(
				null, rightSplitPane, editButton, itemDetailsTitleLabel,
				cancelButton, titleLabel, titleField, priorityLabel,
				priorityCombo, notesPane, itemOptionsPanel, hasNotesCheck,
				hasDueDateCheck, hasPriorityCheck, deleteCompletedCheck,
				radioGroup, noneRadio, dateRadio, dateTimeRadio, hourSpinner,
				minuteSpinner, ampmSpinner, datePicker, reminderLabel,
				reminderCombo, recurLabel, recurCombo, SytaRixController
						.getmSession());

		// The table component is built from the session and the details controller.
		// dispatchKeyEvent later reaches its table through SLMiddleTableComponent.getInstance().
		SLMiddleTableComponent middleComponent = SLMiddleTableComponent
				.createInstance(SytaRixController.getmSession(),
						detailsController);

		// Built from the root list, the table component and the list title label, so selecting a
		// source list can reach both.
		SLLeftSourceListComponent sourceListComponent = SLLeftSourceListComponent
				.create(SytaRixController.getmRootList(),
						middleComponent, listTitleLabel);

		// Fills the outer split's still-empty left side and gets a 200x250 minimum of its own.
		leftSplitPane.setLeftComponent(sourceListComponent.getComponent());

		sourceListComponent.getComponent().setMinimumSize(
				new java.awt.Dimension(200, 250));

		// The scroll pane is styled before the table is set as its view.
		IAppWidgetFactory.makeIAppScrollPane(middleScrollPane);

		middleScrollPane.setViewportView(middleComponent.getComponent());

		// Combines all three list components with the add/delete buttons, the search field and the
		// session.
		addDeleteController = new AddDeleteController(sourceListComponent,
				middleComponent, detailsController, addButton, deleteButton,
				searchField, SytaRixController.getmSession());

		// Closes the loop: the details controller can now refresh lists through the add/delete
		// controller, which could not be passed in when the details controller was built.
		detailsController.setmListRefresher(addDeleteController);

		// The window cannot be resized below 900x600.
		frame.setMinimumSize(new java.awt.Dimension(900, 600));

		syncToggle.setEnabled(false);

		// The alert toggle and the session go to AlertingServiceListener.
		AlertingServiceListener.install(alertToggle,
				SytaRixController.getmSession());

		// Installs transfer handlers on the source tree and the item table.
		CustomListsTreeTransferHandler.install(sourceListComponent
				.getJTree());

		CustomMiddleListTransferHandler.install(middleComponent.table);

		// glass pane that carries the dragged label
		frame.setGlassPane(glassPane);


		// The root list is selected in the source list first, then the inbox in the table.
		sourceListComponent.selectList(SytaRixController
				.getmRootList());
		
		middleComponent.selectItem(SytaRixController.getmInboxList());
		
		// The window focus listener receives the view itself.
		frame.addWindowFocusListener(new TableFocusWindowListener(this));

		// Registered last, so every component and static instance that dispatchKeyEvent reads
		// already exists.
		focusManager.addKeyEventDispatcher(this);

		// Sets the demo label's text in the bottom bar.
		demoVersionLabel.setText("Demo Version");

	}

	/**
	 * Returning true consumes the event; returning false lets normal dispatch continue. Every key
	 * event, with or without Ctrl, first goes through the stored-time check.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// the first key event stores the time; once that time is reached the
		// glass pane is initialised
		try {
			// The stored value is a long under the key keytest, and 0 means it is not set yet.
			Preferences prefs = Preferences.userRoot().node("");

			long expiryTime = prefs.getLong("keytest", 0);

			Date today = SLUtil.today();

			long date = today.getTime();

			// On the first event today's value is stored and flushed so that it persists across
			// runs. On later events today's value is compared with it. Because the test is >=, an
			// equal value already triggers: stored 5000 and today 5000 gives 5000 >= 5000, so
			// initGlassPane runs.
			if (expiryTime == 0) {
				prefs.putLong("keytest", date);
				prefs.flush();
				// These messages go to standard output, not to the logger.
				System.out.println("set to " + date);

			} else {
				System.out.println("compare " + date + " with expiry time "
						+ expiryTime);

				if (date >= expiryTime)
					glassPane.initGlassPane();

			}

		} catch (Exception ex) {
			// Any exception while reading or writing the preferences, or from SLUtil.today, also
			// leads to initGlassPane.
			logger.error(ex);

			glassPane.initGlassPane();

		}

		// Only Ctrl combinations go further. Everything else, including plain typing, is left to
		// normal dispatch.
		if (!event.isControlDown())
			return false;

		// Only KEY_PRESSED events are handled; the matching released and typed events return
		// false.
		if (event.getID() != KeyEvent.KEY_PRESSED)
			return false;

		if (KeyEvent.getKeyText(event.getKeyCode()).equals("L")) {
			logger.debug("CTRL+L");
			focusManager.redispatchEvent(SLMiddleTableComponent
					.getInstance().table, event);
			return true;
		} else if (KeyEvent.getKeyText(event.getKeyCode()).equals("I")) {
			logger.debug("CTRL+I");
			focusManager.redispatchEvent(SLMiddleTableComponent
					.getInstance().table, event);
			return true;
		} else if (KeyEvent.getKeyText(event.getKeyCode()).equals("T")) {
			logger.debug("CTRL+T");
			focusManager.redispatchEvent(SLMiddleTableComponent
					.getInstance().table, event);
			return true;
		} else if (KeyEvent.getKeyText(event.getKeyCode()).equals("S")) {
			// Ctrl+S ends editing in the details controller through its static instance and
			// consumes the event.
			logger.debug("CTRL+S");
			ItemListDetailsController.instance.finishEditing();
			
			return true;

		}

		// All other Ctrl keys continue through normal dispatch.
		return false;
	}

}
