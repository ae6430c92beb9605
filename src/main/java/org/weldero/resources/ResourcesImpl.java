package org.weldero.resources;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Shared resources of the program; the icon is a blank placeholder image
 *
 */
public class ResourcesImpl implements IResources {
	public Image getAppIcon() {
		return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	}
}
