/*
 * Declares the one lookup that returns a link's details; callers must handle ApiError as well as
 * I/O failure or interruption.
 */
package org.selrivik.services;

import java.io.IOException;

import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.links.LinkDetails;

/**
 * Fetches the details of one link.
 */
public interface LinkDetailService {

    LinkDetails getLinkDetails(long sourceId, long targetId, String type) throws ApiError, IOException, InterruptedException;
}
