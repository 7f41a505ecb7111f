/*
 * Builds a Swing menu bar from an XML file read with Groovy's XmlParser. parseJMenuBar finds the
 * root child whose id attribute matches and hands it to processComponents. processComponents
 * calls, by reflection, the method named "merge" plus each child's element name, passing the
 * parent component and the child node. mergeJMenu and mergeJMenuItem each attach a new component
 * and recurse back into processComponents. One shared instance comes from getInstance.
 */
package com.dorbelia.parse;

import com.dorbelia.degist.Validate;
import com.dorbelia.io.IMGIO;
import com.dorbelia.toolkit.Reflect;

import groovy.util.Node;
import groovy.util.XmlParser;

import java.awt.Component;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/***
 * 解析XML 填装组件
 */
public class XMLCompomentBuild {
	


	/****
	 * 在XML根节点的子节点中按id查找菜单栏节点并构建JMenuBar, 子节点名对应merge方法(JMenu、JMenuItem)
	 * <root>
	 *     <JMenuBar id="${ID}">
	 *         <JMenu id="${ID}" ico="resource/fontColor.png">
	 *             <JMenuItem id="${ID}" action="" mnemonic="${mnemonic}"></JMenuItem>
	 *         </JMenu>
	 *     </JMenuBar>
	 * </root>
	 * @param id 菜单栏节点的id
	 * @param XMLPath XML文件路径
	 * @return 构建的菜单栏, 解析失败时为null
	 */
	public JMenuBar parseJMenuBar(String id ,String XMLPath) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		if(Validate.isNullOrEmpty(id)) {
			throw new IllegalArgumentException("id不能为空");
		}
		if(Validate.isNullOrEmpty(XMLPath)) {
			throw new IllegalArgumentException("XMLPath");
		}
		System.out.println("[info] 开始解析 ID=" + id + "  PATH=" +  XMLPath);
		try {
			 Node root = new XmlParser().parse(XMLPath);
			 List<Node> children = root.children();
			 Node node = null;
			 for(Node child : children) {
				 // Only the first child with a matching id attribute is used; later duplicates are
				 // ignored.
				 if(id.equals(child.get("@id"))) {
					 node = child;
					 break;
				 }
			 }
			 // If no child matches, or a parse exception was caught and printed, control reaches
			 // the error message and null is returned. Reflection exceptions are not caught here
			 // and reach the caller.
			 if(node != null) {
				JMenuBar mb = new JMenuBar();
				this.processComponents(mb, node);
				return mb;
			 }
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		System.out.println("[error] 解析失败");
		return null;
	}
	
	
	/**
	 * The element name picks the method, so a <JMenu> child under the bar node becomes
	 * mergeJMenu(bar, node). The declared reflection exceptions pass lookup or invocation failures
	 * up unchanged.
	 */
	private final void processComponents(Component component,Node node) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		List<Node> children = node.children();
		for(Node n : children) {
			System.out.println(n.name());
			// 按子节点名调用对应的merge方法
			Reflect.invokeMethod(this,"merge"+n.name(),new Object[] {component,n});
		}
	}
	
	public void mergeJMenu(JMenuBar mb,Node root) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		 // The menu text is the id attribute; if it is missing, String.valueOf gives the text
		 // "null".
		 JMenu jmenu = new JMenu(String.valueOf(root.get("@id")));
		 mb.add(jmenu);
		 if(!Validate.isNullOrEmpty(root.get("@ico"))) {
			 jmenu.setIcon(IMGIO.load(root.get("@ico").toString()));
		 }
		 this.processComponents(jmenu, root);
	}
	
	public void mergeJMenuItem(JMenu jmenu,Node root) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		 JMenuItem it = new JMenuItem(String.valueOf(root.get("@id")));
		 if(!Validate.isNullOrEmpty(root.get("@action"))) {
			 it.setActionCommand(String.valueOf(root.get("@action")));
		 }
		 if(!Validate.isNullOrEmpty(root.get("@mnemonic"))) {
			 // Only the first character of the attribute is used, e.g. mnemonic="File" gives 'F'.
			 it.setMnemonic(String.valueOf(root.get("@mnemonic")).charAt(0));
		 }
		 if(!Validate.isNullOrEmpty(root.get("@ico"))) {
			 it.setIcon(IMGIO.load(String.valueOf(root.get("@ico"))));
		 }
		 jmenu.add(it);
		 this.processComponents(it, root);
	}
	
	private XMLCompomentBuild() {
	}

	public static XMLCompomentBuild getInstance() {
		return LazyHolder.build;
	}

	/**
	 * The JVM initializes this holder only when getInstance first reads it, so the instance is
	 * created lazily, once.
	 */
	private static class LazyHolder {
		private static XMLCompomentBuild build = new XMLCompomentBuild();
	}
}
