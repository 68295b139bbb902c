/*
 * Converts the ProjectManager's in-memory project list to and from XML with a Projects root,
 * Project children, Page children under each project and Element children under each page, all
 * data held in attributes. toXml walks the manager's lists in order and returns the text, or an
 * empty string if serialization throws. fromXml reads a file, clears the manager, then rebuilds
 * every Project, Page and Element and adds them back. Attribute names written by toXml must match
 * the names fromXml looks up, since unrecognized attributes are silently skipped when reading.
 */
package com.torvivia.ideashow.util;

import android.util.Xml;

import com.torvivia.ideashow.model.ElementType;
import com.torvivia.ideashow.model.Element;
import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.model.Project;
import com.torvivia.ideashow.model.ProjectManager;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public final class ProjectXml {
	public ProjectXml() {
	}

	// 将项目信息导出为XML
	public static String toXml() {
		// Stays empty if any serializer call throws, because the exception is swallowed below.
		String ret = "";
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			// Writes an XML declaration with UTF-8 encoding and standalone set to yes.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Projects");

			// Projects are written in the manager's list order, and fromXml re-adds them in that
			// same order.
			for (int i = 0; i < ProjectManager.getInstance().getProjectCount(); ++i) {
				Project project = ProjectManager.getInstance().getProjects().get(i);
				serializer.startTag("", "Project");
				serializer.attribute("", "ProjectId", project.getProjectId());
				serializer.attribute("", "Title", project.getTitle());
				serializer.attribute("", "Cover", project.getCoverName());
				// The project folder name is stored under Desc, and fromXml reads Desc back into
				// setFolderName.
				serializer.attribute("", "Desc", project.getFolderName());
				// Numbers are written as decimal strings, for example a last index of 7 becomes
				// LastIndex="7", which fromXml parses back with Integer.valueOf.
				serializer.attribute("", "LastIndex", String.valueOf(project.getLastIndex()));
				{
					for (int j = 0; j < project.getPageCount(); ++j) {
						Page page = project.getPages().get(j);
						serializer.startTag("", "Page");
						serializer.attribute("", "PageId", page.getPageId());
						serializer.attribute("", "Title", page.getTitle());
						serializer.attribute("", "ImagePath", page.getFileName());
						// Page folder name is written as ProjectId, and element image name and
						// linked page id as PageId and LinkPageId; these attribute names are the file
						// format and must match fromXml.
						serializer.attribute("", "ProjectId", page.getFolderName());
						for (int k = 0; k < page.getElementCount(); ++k) {
							Element element = page.getElements().get(k);
							serializer.startTag("", "Element");
							serializer.attribute("", "ElementId", element.getId());
							serializer.attribute("", "PageId", element.getImageName());
							serializer.attribute("", "LinkPageId", element.getLinkPageId());
							serializer.attribute("", "Left", String.valueOf(element.getLeft()));
							serializer.attribute("", "Top", String.valueOf(element.getTop()));
							serializer.attribute("", "Width", String.valueOf(element.getWidth()));
							serializer.attribute("", "Height", String.valueOf(element.getHeight()));
							// The type is stored as its enum ordinal, so reordering or inserting
							// ElementType constants changes which type saved files load as.
							serializer.attribute("", "Type", String.valueOf(element.getType().ordinal()));
							serializer.endTag("", "Element");
						}
						serializer.endTag("", "Page");
					}
				}
				serializer.endTag("", "Project");
			}
			serializer.endTag("", "Projects");
			serializer.endDocument();
			// Only reached when every tag closed without an exception, so ret is either a complete
			// document or empty.
			ret = writer.toString();
		} catch (Exception e) {}
		return ret;
	}

	public static boolean fromXml(String file) {
		boolean ret = false;
		try {
			File xmlFile = new File(file);
			// A missing path or a directory returns false without touching the manager's current
			// projects.
			if (xmlFile.exists() && xmlFile.isFile()) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(xmlFile);
				org.w3c.dom.Element element = document.getDocumentElement();

				// Child nodes of the root can include whitespace text nodes, so each node is
				// filtered by name below.
				NodeList projectNodes = element.getChildNodes();
				// Projects are cleared before parsing, so if a later attribute fails to parse, the
				// manager keeps only the projects added so far and the method returns false.
				ProjectManager.getInstance().clearProjects();
				for (int i = 0; i < projectNodes.getLength(); ++i) {
					Node projectNode = projectNodes.item(i);
					if (projectNode != null && projectNode.getNodeName().equals("Project")) {
						NamedNodeMap projectAttrs = projectNode.getAttributes();
						Project project = new Project();
						if (projectAttrs != null) {
							for (int j = 0; j < projectAttrs.getLength(); ++j) {
								Node projectAttr = projectAttrs.item(j);
								if (projectAttr.getNodeName().equals("ProjectId")) {
									project.setProjectId(StringUtils.copyString(projectAttr.getNodeValue()));
								} else if (projectAttr.getNodeName().equals("Title")) {
									project.setTitle(StringUtils.copyString(projectAttr.getNodeValue()));
								} else if (projectAttr.getNodeName().equals("Cover")) {
									project.setCoverName(StringUtils.copyString(projectAttr.getNodeValue()));
								} else if (projectAttr.getNodeName().equals("Desc")) {
									project.setFolderName(StringUtils.copyString(projectAttr.getNodeValue()));
								} else if (projectAttr.getNodeName().equals("LastIndex")) {
									// A non-numeric LastIndex throws NumberFormatException, which
									// aborts the whole load as described above.
									project.setLastIndex(Integer.valueOf(projectAttr.getNodeValue()));
								}
							}
						}

						NodeList pageNodes = projectNode.getChildNodes();
						if (pageNodes != null) {
							for (int j = 0; j < pageNodes.getLength(); ++j) {
								Node pageNode = pageNodes.item(j);
								if (pageNode != null && pageNode.getNodeName().equals("Page")) {
									NamedNodeMap pageAttrs = pageNode.getAttributes();
									Page page = new Page();
									if (pageAttrs != null) {
										for (int k = 0; k < pageAttrs.getLength(); ++k) {
											Node pageAttr = pageAttrs.item(k);
											if (pageAttr.getNodeName().equals("PageId")) {
												page.setPageId(StringUtils.copyString(pageAttr.getNodeValue()));
											} else if (pageAttr.getNodeName().equals("Title")) {
												page.setTitle(StringUtils.copyString(pageAttr.getNodeValue()));
											} else if (pageAttr.getNodeName().equals("ImagePath")) {
												page.setFileName(StringUtils.copyString(pageAttr.getNodeValue()));
											} else if (pageAttr.getNodeName().equals("ProjectId")) {
												page.setFolderName(StringUtils.copyString(pageAttr.getNodeValue()));
											}
										}

										// Elements are read only inside this branch, but for a DOM
										// element node the attribute map is present even when it
										// has no attributes.
										NodeList elementNodes = pageNode.getChildNodes();
										if (elementNodes != null) {
											for (int k = 0; k < elementNodes.getLength(); ++k) {
												Node elementNode = elementNodes.item(k);
												if (elementNode != null && elementNode.getNodeName().equals("Element")) {
													NamedNodeMap elementAttrs = elementNode.getAttributes();
													// Only the attributes present in the file are
													// applied, and missing ones keep whatever the
													// Element constructor set.
													Element pageElement = new Element();
													if (elementAttrs != null) {
														for (int m = 0; m < elementAttrs.getLength(); ++m) {
															Node elementAttr = elementAttrs.item(m);
															if (elementAttr.getNodeName().equals("ElementId")) {
																pageElement.setId(StringUtils.copyString(elementAttr.getNodeValue()));
															} else if (elementAttr.getNodeName().equals("PageId")) {
																pageElement.setImageName(StringUtils.copyString(elementAttr.getNodeValue()));
															} else if (elementAttr.getNodeName().equals("LinkPageId")) {
																pageElement.setLinkPageId(StringUtils.copyString(elementAttr.getNodeValue()));
															} else if (elementAttr.getNodeName().equals("Left")) {
																pageElement.setLeft(Integer.valueOf(elementAttr.getNodeValue()));
															} else if (elementAttr.getNodeName().equals("Top")) {
																pageElement.setTop(Integer.valueOf(elementAttr.getNodeValue()));
															} else if (elementAttr.getNodeName().equals("Width")) {
																pageElement.setWidth(Integer.valueOf(elementAttr.getNodeValue()));
															} else if (elementAttr.getNodeName().equals("Height")) {
																pageElement.setHeight(Integer.valueOf(elementAttr.getNodeValue()));
															} else if (elementAttr.getNodeName().equals("Type")) {
																// An ordinal outside the current enum range throws
																// and aborts the load; an element type also sets
																// the page's gesture flag, as the editor does.
																pageElement.setType(ElementType.values()[Integer.valueOf(elementAttr.getNodeValue())]);
																switch (pageElement.getType()) {
																case ET_Shake:
																	page.setShakeGesture(true);
																	break;
																case ET_Up:
																	page.setUpGesture(true);
																	break;
																case ET_Left:
																	page.setLeftGesture(true);
																	break;
																case ET_Right:
																	page.setRightGesture(true);
																	break;
																case ET_Down:
																	page.setDownGesture(true);
																	break;
																default:
																	break;
																}
															}
														}
														// Each element is added after all its attributes are
														// applied, so any gesture flag is already set on the
														// page by then.
														page.addElement(pageElement);
													}
												}
											}

										}
										// The page is appended after all its elements, which keeps
										// page order equal to file order.
										project.appendPage(page);
									}
								}
							}
						}
						// Each project is added only after its full page tree has been built.
						ProjectManager.getInstance().addProject(project);
					}
				}
				// True means the whole file parsed, not that any Project nodes were found. An
				// empty Projects root also returns true and leaves the manager empty.
				ret = true;
			}
		} catch (Exception e) {}

		return ret;
	}
}
