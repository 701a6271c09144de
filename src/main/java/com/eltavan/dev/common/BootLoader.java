package com.eltavan.dev.common;

import org.apache.bcel.Const;
import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.Constant;
import org.apache.bcel.classfile.ConstantClass;
import org.apache.bcel.classfile.ConstantPool;
import org.apache.bcel.classfile.JavaClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds a uVMRunnable class and every class it reaches (through the classes its code names) and
 * packs them into a jar. Classes are looked for in the given ';'-separated folders and jars, then
 * on the JVM's own class path; a class found nowhere is left out.
 */
public class BootLoader
{
	private Vector myClassPath = new Vector();
	private Vector myJavaClasses = new Vector();
	private Hashtable myReached = new Hashtable();
	private boolean myLoadedOK;

	public BootLoader(String className, String classPath)
	{
		addClassPath(classPath, ";");
		addClassPath(System.getProperty("java.class.path"), File.pathSeparator);

		Vector toScan = new Vector();
		toScan.addElement(className);
		myReached.put(className, className);

		while (toScan.size() > 0)
		{
			String name = (String)toScan.elementAt(0);
			toScan.removeElementAt(0);

			JavaClass javaClass = findClass(name);
			if (javaClass == null)
			{
				System.out.println("Class not found : " + name);
				continue;
			}
			if (name.equals(className))
				myLoadedOK = true;
			myJavaClasses.addElement(javaClass);

			ConstantPool pool = javaClass.getConstantPool();
			Constant[] constants = pool.getConstantPool();
			for (int i = 0; i < constants.length; i++)
			{
				if (constants[i] instanceof ConstantClass)
				{
					String reached = toClassName(pool.getConstantString(((ConstantClass)constants[i]).getNameIndex(), Const.CONSTANT_Utf8));
					if (reached != null && myReached.get(reached) == null && !uvmOverride.isSupplied(reached))
					{
						myReached.put(reached, reached);
						toScan.addElement(reached);
					}
				}
			}
		}
	}

	private void addClassPath(String classPath, String separator)
	{
		if (classPath == null)
			return;
		StringTokenizer st = new StringTokenizer(classPath, separator);
		while (st.hasMoreTokens())
		{
			String entry = st.nextToken().trim();
			if (entry.length() > 0)
				myClassPath.addElement(entry);
		}
	}

	/**
	 * "com/x/Main" gives "com.x.Main", an array "[Lcom/x/Main;" its element class; an array of a
	 * primitive type gives null.
	 */
	private String toClassName(String internalName)
	{
		String name = internalName;
		while (name.startsWith("["))
			name = name.substring(1);
		if (name.length() != internalName.length())
		{
			if (!name.startsWith("L"))
				return null;
			name = name.substring(1, name.length() - 1);
		}
		return name.replace('/', '.');
	}

	private JavaClass findClass(String className)
	{
		String file = className.replace('.', '/') + ".class";

		for (int i = 0; i < myClassPath.size(); i++)
		{
			File entry = new File((String)myClassPath.elementAt(i));
			try
			{
				if (entry.isDirectory())
				{
					File classFile = new File(entry, file);
					if (classFile.exists())
						return new ClassParser(classFile.getPath()).parse();
				}
				else if (entry.isFile())
				{
					ZipFile jar = new ZipFile(entry);
					try
					{
						ZipEntry zipEntry = jar.getEntry(file);
						if (zipEntry != null)
							return new ClassParser(jar.getInputStream(zipEntry), file).parse();
					}
					finally
					{
						jar.close();
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("Error reading " + file + " from " + entry + " : " + e.toString());
			}
		}
		return null;
	}

	/**
	 * The runnable first, then the classes in the order they were reached.
	 */
	public Vector getJavaClassFiles()
	{
		return myJavaClasses;
	}

	/**
	 * True when the runnable class itself was found.
	 */
	public boolean loadedOK()
	{
		return myLoadedOK;
	}

	/**
	 * A jar of the classes found, plus each extra file (JNI code for the uVM cpu) under its own
	 * name; null when a file can't be read.
	 */
	public byte[] createJar(String[] extras)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			JarOutputStream jar = new JarOutputStream(bytes);

			for (int i = 0; i < myJavaClasses.size(); i++)
			{
				JavaClass javaClass = (JavaClass)myJavaClasses.elementAt(i);
				jar.putNextEntry(new ZipEntry(javaClass.getClassName().replace('.', '/') + ".class"));
				jar.write(javaClass.getBytes());
				jar.closeEntry();
			}
			for (int i = 0; i < extras.length; i++)
			{
				File extra = new File(extras[i]);
				FileInputStream fin = new FileInputStream(extra);
				byte[] buf = fin.readAllBytes();
				fin.close();
				jar.putNextEntry(new ZipEntry(extra.getName()));
				jar.write(buf);
				jar.closeEntry();
			}
			jar.close();
			return bytes.toByteArray();
		}
		catch (Exception e)
		{
			System.out.println("Error creating jar : " + e.toString());
			return null;
		}
	}
}
