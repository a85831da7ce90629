package com.selvara.rest3;

/**
 * A simple object that knows how to turn a resource into an entity.
 */
public interface Mapper {

    /**
     * Factories receive the resource itself, so a factory can decline by returning null based on
     * more than the model, leaving the next registered factory to try.
     */
    interface Factory {

        /**
         * Optionally creates a mapper that knows how to handle a resource of a given model.
         *
         * Multiple mappers can declare they are able to handle a given model.
         * They will be tried one after the other until one returns a non-null mapper.
         * If all of them return null, then a MapperNotFound exception is emitted.
         *
         * @param resource The resource the mapper is expected to map
         * @return The preconfigured mapper or null if this factory does not handle this resource.
         */
        Mapper newInstance(Resource resource);
    }

    /**
     * Maps a resource to an entity.
     *
     * @param resource The resource that will be mapped to an entity
     * @param mapperFactory The mapper factory that can be used to map nested resources
     * @return The created entity
     * @throws FieldValues.ConversionError
     */
    public Entity map(Resource resource, MapperFactory mapperFactory) throws FieldValues.ConversionError;

}
