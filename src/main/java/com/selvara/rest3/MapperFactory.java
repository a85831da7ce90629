package com.selvara.rest3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sort of factory that knows how to map resources to entities.
 *
 * It can be used as a transformer factory in a Stack.
 */
public class MapperFactory implements Stack.Transformer.Factory<List<Resource>, List<Entity>> {

    /**
     * Keyed by model, and each list keeps registration order, which decides which factory is asked
     * first. The same factory registered twice is asked twice.
     */
    private final Map<String, List<Mapper.Factory>> registry = new HashMap<>();

    /**
     * Registers a new mapper factory for a given model.
     *
     * One or multiple mappers can be registered for a given model.
     * When one is asked to map a resource, then they will be tried in the same
     * order they were registered.
     *
     * @param model The model of the resource
     * @param factory The factory in charge of mapping the resource sharing a given model
     * @return The mapper factory, so you can chain calls to register
     */
    public MapperFactory register(String model, Mapper.Factory factory) {
        List<Mapper.Factory> factories = registry.get(model);
        if (factories == null) {
            factories = new ArrayList<>(1);
            registry.put(model, factories);
        }
        factories.add(factory);
        return this;
    }

    // TODO: make sure this mapper is stateless or is recreated every time
    // TODO: the factory is asked

    /**
     * Registers a new mapper for a given model.
     *
     * One or multiple mappers can be registered for a given model.
     * When one is asked to map a resource, then they will be tried in the same
     * order they were registered.
     *
     * @param model The model of the resource
     * @param mapper The mapper in charge of mapping resources sharing a given model
     */
    public MapperFactory register(String model, final Mapper mapper) {
        // The same mapper instance is returned for every resource, so it is shared by all mappings
        // of this model.
        return register(model, new Mapper.Factory() {

            @Override
            public Mapper newInstance(Resource resource) {
                return mapper;
            }
        });
    }

    /**
     * Maps a resource to an entity.
     *
     * @param resource The resource that will be mapped to an entity
     * @return The created entity
     * @throws MapperNotFoundException if no registered factory provides a mapper for the resource
     */
    public Entity map(Resource resource) throws FieldValues.ConversionError {
        Mapper mapper = null;
        // A model with no registrations ends in MapperNotFoundException, the same as when every
        // factory declines.
        List<Mapper.Factory> factories = registry.get(resource.model());
        if (factories != null) {
            // The first non-null mapper wins, and later factories are not asked.
            for (Mapper.Factory factory : factories) {
                mapper = factory.newInstance(resource);
                if (mapper != null) {
                    break;
                }
            }
        }

        if (mapper == null) {
            throw new MapperNotFoundException(String.format("mapper not found for resource with model '%s'", resource.model()), resource);
        }

        // Passing this lets the mapper resolve nested resources through the same registry.
        return mapper.map(resource, this);
    }

    @Override
    public Stack.Transformer<List<Resource>, List<Entity>> transformer(List<Resource> input) {
        // A new transformer is created on each call. It keeps no state of its own and maps through
        // this registry, so it also sees registrations made later.
        return new Transfomer();
    }

    private class Transfomer implements Stack.Transformer<List<Resource>, List<Entity>> {

        @Override
        public List<Entity> transform(List<Resource> input) throws MapperNotFoundException, FieldValues.ConversionError {
            // The output keeps input order with one entity per resource. The first failure aborts
            // the whole list.
            List<Entity> output = new ArrayList<>(input.size());
            for (Resource resource : input) {
                output.add(map(resource));
            }
            return output;
        }
    }
}
