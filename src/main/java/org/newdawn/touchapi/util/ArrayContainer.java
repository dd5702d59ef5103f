/*
 * Holds up to 10000 objects in a fixed array whose first count slots are in use; add appends, and
 * removals shift later entries left so order is kept.
 */
package org.newdawn.touchapi.util;

/**
 * The fixed size array contained based on the TouchAPI virtual machine
 * model. 
 * 
 */
public class ArrayContainer<T> {
	private int count;
	private Object[] data = new Object[10000];
	
	public int size() {
		return count;
	}
	
	@SuppressWarnings("unchecked")
	public T get(int i) {
		if (i >= count) {
			return null;
		}
		return (T) data[i];
	}
	
	public void remove(int i) {
		for (int n=i;n<count-1;n++) {
			data[n] = data[n+1];
		}
		count--;
	}
	
	public void add(T o) {
		data[count] = o;
		count++;
	}
	
	public void removeObject(T o) {
		for (int i=0;i<count;i++) {
			if (data[i] == o) {
				remove(i);
				// Step back so the entry just shifted into slot i is checked too, or a duplicate
				// right after a match would be skipped.
				i--;
			}
		}
	}
	
	public void removeAll(ArrayContainer<T> removeList) {
		for (int i=0;i<removeList.size();i++) {
			removeObject(removeList.get(i));
		}
	}
}
