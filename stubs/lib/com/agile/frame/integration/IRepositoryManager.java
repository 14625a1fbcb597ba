// Stand-in for the maker's MVP framework com.agile.frame (integration.IRepositoryManager): the data
// access a model is built with.
package com.agile.frame.integration;

public interface IRepositoryManager {
}
