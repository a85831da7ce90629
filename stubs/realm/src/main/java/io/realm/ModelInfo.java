/*
 * Part of the in-memory stand-in for Realm Java 4.x (stubs/realm), whose native engine does not load
 * on a JVM: what the stand-in knows of one model class, and the runtime subclass it hands out.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.Implementation;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.implementation.StubMethod;
import net.bytebuddy.matcher.ElementMatchers;

/**
 * The persisted fields of a model class (its own instance fields that are neither static nor
 * transient), their RealmFieldType, its @PrimaryKey, and the runtime subclass that declares
 * realmGet$f()/realmSet$f(v) for each persisted field and implements RealmObjectProxy. The subclass
 * reads and writes the model's own fields, so a stored object is an instance of it.
 */
final class ModelInfo {

    private static final Map<Class<?>, ModelInfo> INFOS = new ConcurrentHashMap<>();

    final Class<? extends RealmModel> modelClass;
    final String className;
    final String primaryKey;
    final Map<String, Field> fields;
    final Map<String, RealmFieldType> types;
    private volatile Class<?> proxyClass;

    private ModelInfo(Class<? extends RealmModel> modelClass) {
        this.modelClass = modelClass;
        this.className = modelClass.getSimpleName();
        Map<String, Field> fields = new LinkedHashMap<>();
        Map<String, RealmFieldType> types = new LinkedHashMap<>();
        String primaryKey = null;
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only static, transient and synthetic fields are left out here. Realm also leaves
                // out fields marked @Ignore, which this stub still tries to store and may reject
                // by type.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // byte[] has no type here, so a byte[] field throws below, whereas Realm stores it
                // as a binary field.
                RealmFieldType type = typeOf(field.getType());
                if (type == null) {
                    throw new IllegalStateException(String.format("Field '%s' of %s has type %s, which Realm can't store",
                        field.getName(), modelClass.getName(), field.getType().getName()));
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
                types.put(field.getName(), type);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    if (primaryKey != null) {
                        throw new IllegalStateException(modelClass.getName() + " has more than one @PrimaryKey");
                    }
                    if (type != RealmFieldType.STRING && type != RealmFieldType.INTEGER) {
                        throw new IllegalStateException(String.format("@PrimaryKey %s.%s must be a String or an integer, not %s",
                            modelClass.getName(), field.getName(), type));
                    }
                    primaryKey = field.getName();
                }
            }
        }
        this.fields = Collections.unmodifiableMap(fields);
        this.types = Collections.unmodifiableMap(types);
        this.primaryKey = primaryKey;
    }

    /** The info of a model class, or of the model class of a stand-in subclass. */
    @SuppressWarnings("unchecked")
    static ModelInfo of(Class<?> clazz) {
        ModelInfo info = INFOS.get(clazz);
        if (info == null) {
            Class<?> model = clazz;
            if (RealmObjectProxy.class.isAssignableFrom(model)) {
                model = model.getSuperclass();
            }
            if (!RealmModel.class.isAssignableFrom(model) || model.isInterface() || Modifier.isAbstract(model.getModifiers())) {
                throw new IllegalArgumentException(clazz + " is not a Realm model class");
            }
            info = INFOS.get(model);
            if (info == null) {
                info = new ModelInfo((Class<? extends RealmModel>) model);
                ModelInfo previous = INFOS.putIfAbsent(model, info);
                if (previous != null) {
                    info = previous;
                }
            }
            if (clazz != model) {
                INFOS.put(clazz, info);
            }
        }
        return info;
    }

    static ModelInfo of(Object object) {
        return of(object.getClass());
    }

    private static RealmFieldType typeOf(Class<?> type) {
        if (type == String.class) {
            return RealmFieldType.STRING;
        }
        if (type == boolean.class || type == Boolean.class) {
            return RealmFieldType.BOOLEAN;
        }
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
            || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return RealmFieldType.INTEGER;
        }
        if (type == float.class || type == Float.class) {
            return RealmFieldType.FLOAT;
        }
        if (type == double.class || type == Double.class) {
            return RealmFieldType.DOUBLE;
        }
        if (type == Date.class) {
            return RealmFieldType.DATE;
        }
        if (type == RealmList.class) {
            return RealmFieldType.LIST;
        }
        if (RealmModel.class.isAssignableFrom(type)) {
            return RealmFieldType.OBJECT;
        }
        return null;
    }

    boolean hasField(String name) {
        return fields.containsKey(name);
    }

    Field field(String name) {
        Field field = fields.get(name);
        if (field == null) {
            throw new IllegalArgumentException(String.format("Invalid field name: '%s' is not a field of class '%s'.", name, className));
        }
        return field;
    }

    Object get(Object object, String name) {
        try {
            return field(name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void set(Object object, String name, Object value) {
        Field field = field(name);
        if (value == null && field.getType().isPrimitive()) {
            throw new IllegalArgumentException(String.format("Trying to set non-nullable field '%s' to null.", name));
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The model class a field of type OBJECT or LIST links to, or null when a list has no type argument. */
    Class<?> linkedClass(String name) {
        Field field = field(name);
        if (types.get(name) == RealmFieldType.OBJECT) {
            return field.getType();
        }
        if (field.getGenericType() instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type argument = ((java.lang.reflect.ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return null;
    }

    /** A new plain (unmanaged) instance of the model class. */
    RealmModel newUnmanaged() {
        return instantiate(modelClass);
    }

    /** A new instance of the runtime subclass, not yet in any store. */
    RealmModel newProxy() {
        return instantiate(proxyClass());
    }

    private static RealmModel instantiate(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmModel) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't instantiate " + clazz.getName(), e);
        }
    }

    Class<?> proxyClass() {
        Class<?> result = proxyClass;
        if (result == null) {
            synchronized (this) {
                result = proxyClass;
                if (result == null) {
                    result = makeProxyClass();
                    INFOS.put(result, this);
                    proxyClass = result;
                }
            }
        }
        return result;
    }

    /**
     * The proxy class is generated at runtime with ByteBuddy, and its realmGet$/realmSet$ use the
     * model's own Java fields. Realm's annotation processor generates its proxies at compile time,
     * and they read and write the database.
     */
    private Class<?> makeProxyClass() {
        Implementation accessor = InvocationHandlerAdapter.of(new Accessor(this));
        DynamicType.Builder<?> builder = new ByteBuddy()
            .subclass(modelClass)
            .name(modelClass.getName() + "$$RealmProxy")
            .implement(RealmObjectProxy.class)
            .method(ElementMatchers.named("realm$injectObjectContext")).intercept(StubMethod.INSTANCE);
        for (Field field : fields.values()) {
            builder = builder
                .defineMethod("realmGet$" + field.getName(), field.getGenericType(), Visibility.PUBLIC)
                .intercept(accessor)
                .defineMethod("realmSet$" + field.getName(), void.class, Visibility.PUBLIC)
                .withParameters(field.getGenericType())
                .intercept(accessor);
        }
        return builder.make()
            .load(modelClass.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER)
            .getLoaded();
    }

    /** Body of the realmGet$/realmSet$ methods of the runtime subclass. */
    private static final class Accessor implements InvocationHandler {

        private final ModelInfo info;

        Accessor(ModelInfo info) {
            this.info = info;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.startsWith("realmGet$")) {
                return info.get(proxy, name.substring("realmGet$".length()));
            }
            if (name.startsWith("realmSet$")) {
                RealmStore.write((RealmModel) proxy, info, name.substring("realmSet$".length()), args[0]);
                return null;
            }
            return null;
        }
    }

    @Override
    public String toString() {
        return "ModelInfo{" + className + ", primaryKey=" + primaryKey + ", fields=" + types + "}";
    }
}
