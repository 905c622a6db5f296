package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.system.ObjectsCache;

/**
 * A vertical list of entries that slide in from the right. Entries are numbered in the order they
 * are appended and are buttons with IDs from 1000; the current one is checked (highlighted). Up
 * and down move it, scrolling when the list is longer than the window.
 */
public abstract class UIListButtonAnimated extends UIScreen {

	protected static final int FIRST_ITEM_ID = 1000;
	private static final int UP_ARROW_ID = 100;
	private static final int DOWN_ARROW_ID = 101;
	/**
	 * Pixels between entries, and between the arrows and the entries.
	 */
	private static final int ITEM_GAP = 4;

	protected int currentItem = 0;
	protected int fontID = 0;
	private int itemCount = 0;
	private int firstShown = 0;

	public abstract void currentItemChanged(int oldItem, int newItem);

	public abstract void currentItemSelected(int item);

	public void append(String text) {
		append(text, UI2ElementButtonTouch.EMPTY);
	}

	/** An entry that leads to more games carries their icon. */
	public void append(String text, boolean moreGames) {
		append(text, moreGames ? UI2ElementButtonTouch.MORE_GAMES : UI2ElementButtonTouch.EMPTY);
	}

	/** An entry with the icon of the given UI2ElementButtonTouch label. */
	public void append(String text, int label) {
		// The ID is 1000 plus the index, so subtracting FIRST_ITEM_ID recovers the entry. Every
		// other button ID must stay below 1000.
		UI2ElementButtonTouch b = new UI2ElementButtonTouch(0, 0, null, ObjectsCache.menuListItemSelect, null, label, FIRST_ITEM_ID + itemCount);
		b.setCaption(text);
		b.fontID = fontID;
		b.setCheck(itemCount == currentItem);
		addButton(b);
		// Placed before the count grows, so the index is this entry's.
		place(b, itemCount++);
		// Before AddArrows the arrows are not found and are skipped.
		showArrows();
	}

	public void clearList() {
		removeButtons(FIRST_ITEM_ID);
		// currentItem and firstShown are kept. setInitPos moves a current item past the end back
		// to 0.
		itemCount = 0;
	}

	/** Lays the entries out again and lets them slide in from the right edge. */
	public void setInitPos() {
		if (currentItem >= itemCount) setCurrent(0);
		for (int i = 0; i < itemCount; i++) {
			UIButton b = findByID(FIRST_ITEM_ID + i);
			place(b, i);
			// Only the drawn x starts at the right edge. left stays at the resting place, where
			// touches land.
			b.currentleft = b.leftstart = ApplicationData.screenWidth;
		}
	}

	/** Scroll arrows above and below the entries; they show only while there is more to see. */
	public void AddArrows() {
		// Removed first, so calling it again adds no duplicate arrows.
		removeByID(UP_ARROW_ID);
		removeByID(DOWN_ARROW_ID);
		int x = (ApplicationData.screenWidth - ObjectsCache.arrowUp.GetWidth()) / 2;
		UIAnimatedButtonV up = new UIAnimatedButtonV(x, positionY, ObjectsCache.arrowUp, ObjectsCache.arrowUp_a, UP_ARROW_ID);
		up.setScreen(this);
		up.setAnimDir(1);
		addButton(up);
		// Sits just below the last visible slot.
		UIAnimatedButtonV down = new UIAnimatedButtonV(x, listTop() + shownCount() * itemStep(), ObjectsCache.arrowDown, ObjectsCache.arrowDown_a, DOWN_ARROW_ID);
		down.setScreen(this);
		down.setAnimDir(-1);
		addButton(down);
		showArrows();
	}

	private int itemStep() {
		return ObjectsCache.menuListItemSelect.GetHeight() + ITEM_GAP;
	}

	private int listTop() {
		return positionY + ObjectsCache.arrowUp.GetHeight() + ITEM_GAP;
	}

	private int shownCount() {
		// For example, height 200, arrows 16 px and entries 30 px give (200 - 40) / 34 = 4
		// entries.
		return (height - 2 * (ObjectsCache.arrowUp.GetHeight() + ITEM_GAP)) / itemStep();
	}

	private void place(UIButton b, int index) {
		b.left = b.currentleft = b.leftstart = (ApplicationData.screenWidth - ObjectsCache.menuListItemSelect.GetWidth()) / 2;
		b.right = b.left + ObjectsCache.menuListItemSelect.GetWidth();
		// Entries above the window get negative offsets and are hidden.
		b.top = listTop() + (index - firstShown) * itemStep();
		b.bottom = b.top + ObjectsCache.menuListItemSelect.GetHeight();
		b.isVisible = index >= firstShown && index < firstShown + shownCount();
	}

	private void showArrows() {
		UIButton up = findByID(UP_ARROW_ID), down = findByID(DOWN_ARROW_ID);
		if (up != null) up.setVisible(firstShown > 0);
		if (down != null) down.setVisible(firstShown + shownCount() < itemCount);
	}

	/** Moves the highlight, scrolling the window onto it. */
	protected void setCurrent(int item) {
		int old = currentItem;
		UIButton b = findByID(FIRST_ITEM_ID + old);
		if (b != null) b.setCheck(false);
		currentItem = item;
		b = findByID(FIRST_ITEM_ID + item);
		if (b != null) b.setCheck(true);
		int first = firstShown;
		// Scrolls the least. With 4 shown and the window at 0, item 5 moves the window to 2 so it
		// shows 2..5.
		if (item < firstShown) firstShown = item;
		else if (item >= firstShown + shownCount()) firstShown = item - shownCount() + 1;
		if (first != firstShown) {
			// Runs only when the window moved. place resets currentleft, which ends any slide.
			for (int i = 0; i < itemCount; i++) place(findByID(FIRST_ITEM_ID + i), i);
			showArrows();
		}
		if (old != item) currentItemChanged(old, item);
	}

	public boolean onUpAction() {
		// Wraps: up from the first entry goes to the last. Adding itemCount keeps the operand
		// non-negative.
		if (itemCount > 0) setCurrent((currentItem + itemCount - 1) % itemCount);
		return true;
	}

	public boolean onDownAction() {
		if (itemCount > 0) setCurrent((currentItem + 1) % itemCount);
		return true;
	}

	/**
	 * Touching an entry makes it the current one; releasing an arrow moves by one entry. The
	 * current entry stays highlighted while another button is held.
	 */
	public boolean actionSoftButton(int nID, boolean pressed) {
		// Entries act on press, arrows on release.
		if (pressed && nID >= FIRST_ITEM_ID) setCurrent(nID - FIRST_ITEM_ID);
		if (!pressed && nID == UP_ARROW_ID) return onUpAction();
		if (!pressed && nID == DOWN_ARROW_ID) return onDownAction();
		boolean handled = super.actionSoftButton(nID, pressed);
		UIButton current = findByID(FIRST_ITEM_ID + currentItem);
		if (current != null) current.setCheck(true);
		return handled;
	}

	/** OK selects the current entry. */
	public boolean leftSoftButton() {
		// On an empty list, item 0 is still passed.
		currentItemSelected(currentItem);
		return true;
	}

	public void draw() {
	}
}
