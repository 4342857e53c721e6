package rules;

// The shared companion RuleChecker's value rules look up.
final class DefaultsCompanion {
}
