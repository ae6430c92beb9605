package org.weldero.resources;

import java.awt.Image;

/**
 * Shared resources of the program
 *
 */
public interface IResources {
	public Image getAppIcon();
}
