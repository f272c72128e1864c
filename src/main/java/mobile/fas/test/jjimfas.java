/*
 * Wraps one name string in a Serializable object, so it can be stored or passed through Java
 * serialization.
 */
package mobile.fas.test;

import java.io.Serializable;

public class jjimfas implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public jjimfas(String _Name)
	{
		Name = _Name;
	}
	
	public String getName()
	{
		return Name;
	}
	
	private String Name;
}
