/*
 * A contract for objects that load, save (possibly failing with IOException), lock and unlock.
 */
package norrirex.shoppinglist;

import java.io.IOException;

public interface Persistable {
	
	public void load();
	
	public void save() throws IOException;
	
	public void lock();
	
	public void unlock();

}
