/*
 * Styles a JTable with striped rows, selection colors that depend on focus, and a macwidgets
 * iTunes-style header. getCellRenderer chooses a renderer per column, using the current list of
 * the SLMiddleTableModel, and prepareRenderer recolors every unselected row. A focus listener
 * repaints the table because getSelectionBackground reads hasFocus. Inside a scroll pane, a header
 * renderer also fills the upper-right corner so the header strip looks continuous.
 */
package sytarix.main;

import com.explodingpixels.data.Rating;
import com.explodingpixels.macwidgets.ITunesRatingTableCellRenderer;
import com.explodingpixels.macwidgets.ITunesTableHeaderRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import sytarix.model.SLList;

class SLTable extends JTable {
	private static final Color borderColor = new Color(0x555555);
	private static final Color selectionForegroundColor = Color.WHITE;
	private static final Color focusedSelectionBackground = new Color(100, 149,
			237);
	private static final Color unfocusedSelectionBackground = new Color(
			0xA1B0CF);
	private static final Color gridColor = new Color(217, 217, 217);
	private static final Color stripeColor = new Color(241, 245, 250); // VERY
																// light blue

	private final ITunesTableHeaderRenderer headerRenderer = new ITunesTableHeaderRenderer(
			this);

	private ItemCompletionRenderer completionRenderer = new ItemCompletionRenderer ();
	private ItemTitleRenderer titleRenderer = new ItemTitleRenderer ();
	private ItemDueDateRenderer dueDateRenderer = new ItemDueDateRenderer ();

	SLTable(TableModel model) {
		super (model);

		setFont(SLFontUtils.tableFont);
		this.setShowVerticalLines(false);
		this.setShowHorizontalLines(false);
		this.setGridColor(gridColor);
		this.setRowHeight(17);
		this.setIntercellSpacing(new Dimension(0, 0));
		this.setRowMargin(1);

		this.setDefaultRenderer(Rating.class,
				new ITunesRatingTableCellRenderer());
		this.getTableHeader().setDefaultRenderer(headerRenderer);
		this.setColumnSelectionAllowed(false);

		// repaint the table if the focus state has changed.
		this.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				resizeAndRepaint();
			}

			@Override
			public void focusLost(FocusEvent e) {
				resizeAndRepaint();
			}
		});

		
		
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Columns 0 and 1 always get the completion and title renderers, whether or not a list is
		// loaded.
		if (column == 0)
			return completionRenderer;
		if (column == 1)
			return titleRenderer;
		 
		// The cast requires the model to be an SLMiddleTableModel; any other model type throws
		// ClassCastException here.
		SLList list = ((SLMiddleTableModel)this.getModel()).getCurrentList();

		// With no current list, only column 3 gets the due-date renderer, and column 2 falls back
		// to the default renderer.
		if (list == null) {
			if (column == 3) {
				return dueDateRenderer;
			}
			else 
				return super.getCellRenderer(row, column);
		}
		
		
		// When the list has no priority, column 2 is drawn with the due-date renderer, the same
		// one column 3 uses.
		if (column == 2 && list.getHasPriority() == false)
			return dueDateRenderer;
		
		if (column == 3){
			

			return dueDateRenderer;
		}
		return super.getCellRenderer(row, column);
	}

	private Color getRowColor(int row) {
		// Even rows (0, 2, 4…) get the light-blue stripe, and odd rows get the table's own
		// background.
		if ((row % 2) == 0) {
			return stripeColor;
		} else {
			return this.getBackground();
		}
	}
	

	@Override
	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();

		Container p = getParent();
		if (p instanceof JViewport) {
			Container gp = p.getParent();
			if (gp instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) gp;
				// A separate renderer instance fills the corner above the vertical scrollbar, with
				// a one-pixel bottom border to match the header.
				ITunesTableHeaderRenderer renderer = new ITunesTableHeaderRenderer (this);
				renderer.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor));
				scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, renderer);
				scrollPane.setBorder(BorderFactory.createEmptyBorder());
			}
		}

	}
	/**
	 * Renderer components are reused from cell to cell, so setting the background on each
	 * unselected row stops a color from the previous cell carrying over. Selected rows keep the
	 * selection background.
	 */
	public final Component applyRowColor(Component c, int row) {

		// if this row is not already selected, color it with the row color.
		if (!isRowSelected(row)) {
			c.setBackground(getRowColor(row));
		}
		
		return c;
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
			int vColIndex) {
		Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
		return applyRowColor(c, rowIndex);
	}

	@Override
	public Color getSelectionForeground() {
		return selectionForegroundColor;
	}

	@Override
	public Color getSelectionBackground() {
		// Selection turns cornflower blue while the table has focus and a muted blue-grey without
		// focus, which is why the focus listener repaints.
		if (this.hasFocus())
			return focusedSelectionBackground;
		else
			return unfocusedSelectionBackground;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setClip(0, 0, getWidth(), getHeight());
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// When the rows are shorter than the viewport, the table stretches to the viewport height,
		// so its background fills the empty area below the last row.
		if ((getParent() instanceof JViewport) 
				&& (getPreferredSize().height <  getParent().getHeight()) )
			return true;
		else
			return false;
	}
}
