package app.agent;

/**
 * The package store agent (app/solrizo/PackageDatabaseStore) as AgentManager hands it out.
 */
public interface AgentContainer {
}
