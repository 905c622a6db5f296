package dormerix.project_gameplay;

/**
 * An int that can be stored in a Vector.
 */
class ListInt {
	/**
	 * Mutable, unlike Integer, so a stored value can change in place.
	 */
	int nValue;
}
