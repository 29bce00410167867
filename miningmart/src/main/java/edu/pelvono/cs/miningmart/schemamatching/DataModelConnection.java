package edu.pelvono.cs.miningmart.schemamatching;

import edu.pelvono.cs.miningmart.m4.Concept;
import edu.pelvono.cs.miningmart.m4.Step;

import java.util.Collection;

/**
 * The result of matching the concepts of a case against a data model: the concept mappings, the
 * overall similarity, and where the data model comes from.
 */
public class DataModelConnection {

	private final Collection<MatchingResult<Concept>> conceptMappings;
	private final double similarity;
	private final boolean initialDataModel;
	private final Step dataModelProducingStep;

	/**
	 * @param producingStep the step that produces the matched data model, <tt>null</tt> if none
	 */
	public DataModelConnection(Collection<MatchingResult<Concept>> conceptMappings, double similarity,
		boolean initialDataModel, Step producingStep) {
		this.conceptMappings = conceptMappings;
		this.similarity = similarity;
		this.initialDataModel = initialDataModel;
		this.dataModelProducingStep = producingStep;
	}

	public Collection<MatchingResult<Concept>> getTheConceptMappings() {
		return conceptMappings;
	}

	public double getSimilarity() {
		return similarity;
	}

	public boolean isInitialDataModel() {
		return initialDataModel;
	}

	public Step getDataModelProducingStep() {
		return dataModelProducingStep;
	}
}
