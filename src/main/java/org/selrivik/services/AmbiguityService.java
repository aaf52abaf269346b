package org.selrivik.services;

import java.io.IOException;

import org.json.simple.parser.ParseException;
import org.selrivik.model.ambiguity.AmbiguityCheck;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;

/**
 * Checks how the search terms of a configuration map to identifiers.
 */
public interface AmbiguityService {

    AmbiguityCheck checkAmbiguity(SelriVikSearchConfig searchConfig) throws ApiError, ParseException, IOException, InterruptedException;
}
