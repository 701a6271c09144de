/*
 * Base for learning states; it routes Object equality to a state-typed equals that subclasses
 * define.
 */
package learn;

public abstract class QState {
	public boolean equals(Object o) {
		if(o instanceof QState) {
			return equals((QState)o);
		}
		return false;
	}
	
	public  abstract boolean equals(QState s);
	public abstract int hashCode();
}
