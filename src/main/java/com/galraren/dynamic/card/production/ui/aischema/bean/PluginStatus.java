package com.galraren.dynamic.card.production.ui.aischema.bean;

import java.util.Objects;

/**
 * A running plug-in and the task that runs it; equal by the plug-in's id.
 */
public class PluginStatus<T> {

	private final Integer id;

	private T object;

	public PluginStatus(Plugin plugin) {
		this.id = plugin.getId();
	}

	public PluginStatus(Plugin plugin, T object) {
		this(plugin);
		this.object = object;
	}

	public Integer getId() {
		return id;
	}

	public T getObject() {
		return object;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PluginStatus && Objects.equals(id, ((PluginStatus<?>) o).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
