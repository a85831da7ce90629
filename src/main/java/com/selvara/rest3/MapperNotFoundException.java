package com.selvara.rest3;

/**
 * Raised when no mapper is found for a resource.
 *
 * Useful in debug mode to spot resources that have no associated mapper.
 */
class MapperNotFoundException extends IllegalStateException {

    private final Resource resource;

    /**
     * Unchecked, since the class extends IllegalStateException, so callers of map() need not
     * declare it.
     */
    public MapperNotFoundException(String msg, Resource resource) {
        super(msg);
        this.resource = resource;
    }
}
